/*
 * Tests several small helpers: StringSerializer round trips, Syslog's routing of levels to
 * standard out and error, TypedEventDispatcher's per-event listener lists, MimeTypes lookup, and
 * TextViewExtHD shrinking its text to fit. The dispatcher test reads the private listeners map by
 * reflection, through the TypedListenerList the dispatcher holds, so registrations can be compared
 * directly.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Widget.AniqroidTools.util.StringSerializer;
import com.cynotro.rf.code.Widget.AniqroidTools.util.Syslog;
import com.cynotro.rf.code.Widget.AniqroidTools.util.TypedEventDispatcher;
import com.cynotro.rf.code.Widget.AniqroidTools.util.TypedListenerList;
import com.cynotro.rf.code.Widget.TextViewExtHD;
import com.cynotro.rf.code.Widget.filemanager.util.MimeTypes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The first commit's utilities that nothing in the app calls yet. */
public class UtilitiesTest extends AppTestCase {

    @Test
    public void stringSerializerWritesAndReadsBackText() throws IOException {
        StringBuilder text = new StringBuilder();
        // A thousand lines with accented and non-Latin characters make a long UTF-8 text that must
        // come back unchanged.
        for (int i = 0; i < 1000; i++) text.append("Zombie Grüße ☠ ").append(i).append('\n');
        assertEquals(text.toString(), writeAndRead(new StringSerializer("UTF-8"), text.toString()));
        // The no-argument serializer is only checked with ASCII text.
        assertEquals("plain text", writeAndRead(new StringSerializer(), "plain text"));
        // An empty stream reads as an empty string.
        assertEquals("", new StringSerializer("UTF-8").read(new ByteArrayInputStream(new byte[0])));
    }

    private static String writeAndRead(StringSerializer serializer, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(serializer.write(out, text));
        return serializer.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void syslogPrintsEachLevelToItsStream() {
        // The real streams are saved and restored in finally, so a failing log call cannot leave
        // the run writing into these buffers.
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            // Declared with var so the anonymous type, and with it all(), stays callable on log.
            var log = new Syslog() {
                void all() {
                    debug("Menu", "started", null);
                    info("Menu", "shown", null);
                    verbose("Menu", "drawn", null);
                    warn("Shop", "slow", new IllegalStateException("billing"));
                    error("GDrive", "offline", new IOException(new UnknownHostException("script.google.com")));
                }
            };
            log.all();
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // Regex for the timestamp prefix: month-day, hours:minutes:seconds and milliseconds, then
        // a colon and space.
        String time = "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d: ";
        String[] lines = out.toString().split(System.lineSeparator());
        // Debug, info and verbose go to standard out, one line each, and nothing else does.
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].matches(time + "DEBUG/Menu: started"));
        assertTrue(lines[1], lines[1].matches(time + "INFO/Menu: shown"));
        assertTrue(lines[2], lines[2].matches(time + "VERBOSE/Menu: drawn"));
        // Splitting on the timestamp leaves an empty first piece, then one piece per message: warn
        // with its stack trace, then error.
        String[] errors = err.toString().split(time);
        assertTrue(errors[1], errors[1].startsWith("WARN/Shop: slow\njava.lang.IllegalStateException: billing"));
        // The error entry is its message, a newline and a line separator, with no stack trace for
        // the IOException.
        assertEquals("ERROR/GDrive: offline\n" + System.lineSeparator(), errors[2]);
    }

    @Test
    public void dispatcherKeepsEachListenerOncePerEvent() throws Exception {
        // Two distinct no-op lambdas serve only as identities for registration.
        Runnable open = () -> { }, close = () -> { };
        TypedEventDispatcher<Runnable, String> dispatcher = new TypedEventDispatcher<Runnable, String>(Runnable.class);
        dispatcher.addListener(open, "opened");
        dispatcher.addListener(close, "opened", "closed");
        // Adding open to opened again leaves one entry, so each list holds a listener once, in the
        // order first added.
        dispatcher.addListener(open, "opened");
        Map<String, List<Runnable>> expected = new HashMap<String, List<Runnable>>();
        expected.put("opened", Arrays.asList(open, close));
        expected.put("closed", Arrays.asList(close));
        assertEquals(expected, registered(dispatcher));

        // Removing close from both events empties closed, whose key then leaves the map; removing
        // open from closed, where it never was, changes nothing.
        dispatcher.removeListener(close, "opened", "closed");
        dispatcher.removeListener(open, "closed");
        expected.remove("closed");
        expected.put("opened", Arrays.asList(open));
        assertEquals(expected, registered(dispatcher));
        dispatcher.removeListener(open, "opened");
        // The last removal leaves the map empty, not holding an empty list.
        assertTrue(registered(dispatcher).isEmpty());

        TypedEventDispatcher<String, Integer> named = new TypedEventDispatcher<String, Integer>(String.class);
        named.addListener("gallery", 1, 2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round trip through Java serialization; the registration for event 2 must survive it.
        new ObjectOutputStream(bytes).writeObject(named);
        named = (TypedEventDispatcher<String, Integer>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Arrays.asList("gallery"), registered(named).get(2));
        named.clear();
        assertTrue(registered(named).isEmpty());
    }

    @Test
    public void mimeTypesComeFromTheSystemThenTheAppsOwnList() {
        MimeTypes types = new MimeTypes();
        // The app's own type is registered with an upper-case extension; lookups below match it
        // ignoring case and by the last dot only.
        types.put("application/x-rotten-project", ".RFP");
        assertEquals("image/jpeg", types.getMimeType("/sdcard/Rotten Friends/111.jpg"));
        assertEquals("image/png", types.getMimeType("layer1.png"));
        assertEquals("application/x-rotten-project", types.getMimeType("screen.v2.rfp"));
        assertEquals("application/x-rotten-project", types.getMimeType("SCREEN.RFP"));
        // No extension, or one known to neither source, gives null.
        assertNull(types.getMimeType("README"));
        assertNull(types.getMimeType("notes.unknownext"));
    }

    @Test
    public void textViewExtHDFitsTheTextItShows() {
        TextViewExtHD label = new TextViewExtHD(RuntimeEnvironment.getApplication(), null);
        label.setText("Gallery");
        // Set directly as the size the view starts from before fitting.
        label.originalTextSize = 40;
        // Measuring at 90 by 60 must bring the size below 40 until the text's width is under 90,
        // without cutting the text.
        label.forceMeasure(90, 60);
        assertEquals("Gallery", label.getText().toString());
        assertTrue(label.getTextSize() < 40);
        assertTrue(label.getPaint().measureText("Gallery") < 90);
    }

    @SuppressWarnings("unchecked")
    private static <L, E> Map<E, List<L>> registered(TypedEventDispatcher<L, E> dispatcher) throws Exception {
        // Two private fields both named listeners: the dispatcher's TypedListenerList, and that
        // list's map from event to listeners.
        Field list = TypedEventDispatcher.class.getDeclaredField("listeners");
        Field map = TypedListenerList.class.getDeclaredField("listeners");
        list.setAccessible(true);
        map.setAccessible(true);
        return (Map<E, List<L>>) map.get(list.get(dispatcher));
    }
}
