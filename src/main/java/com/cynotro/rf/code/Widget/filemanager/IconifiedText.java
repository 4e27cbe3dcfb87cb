package com.cynotro.rf.code.Widget.filemanager;

/**
 * An entry of a directory listing; DirectoryContents groups these by kind.
 */
public class IconifiedText {
}
