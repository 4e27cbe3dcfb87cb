/*
 * Keeps one layer's HostelObjects in a list whose order is the draw order: index 0 is drawn first
 * and the last entry is drawn on top. The layer tracks a current object and a last-selected object
 * and can tell an optional OnCurrentObjectChanged listener about them. addObject, toForeground and
 * copy change currentObject directly without calling the listener. Only setCurrentObject and
 * setLastSelectedObject notify it.
 */
package com.cynotro.rf.code.AppController.Layers;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

import java.util.ArrayList;
import java.util.List;

public class Layer
{
    public enum Type
    {
        WORKSPACE, OBJECTS, PAINT
    }

    HostelObject currentObject;
    HostelObject lastSelectedObject;
    OnCurrentObjectChanged onCurrentObjectChanged;

    /**
     * Always created as an ArrayList, which is what makes the cast in getObjects valid.
     */
    public final List<HostelObject> objects = new ArrayList<HostelObject>();

    public void addObject(HostelObject obj)
    {
        objects.add(obj);
        currentObject = obj;
    }

    /**
     * Moving the object to the end of the list makes it draw last, on top of the others. An object
     * not already in the list is simply appended.
     */
    public void toForeground(HostelObject obj)
    {
        objects.remove(obj);
        objects.add(obj);
        currentObject = obj;
    }

    public ArrayList<HostelObject> getObjects()
    {
        return (ArrayList<HostelObject>) objects;
    }

    public void deleteObject(HostelObject obj)
    {
        // The object is freed before it leaves the list, and both happen whether or not it was
        // current.
        obj.free();
        objects.remove(obj);
    }

    /**
     * The duplicate becomes the current object and is shifted by 20, 20 so it does not sit exactly
     * over the original. Null input adds nothing and returns null.
     */
    public HostelObject copy(HostelObject obj)
    {
        HostelObject copy = null;
        if (obj != null)
        {
            copy = new HostelObject(obj);
            addObject(copy);
            copy.getTransform().translate(20, 20);
        }
        return copy;
    }

    /**
     * Every object gets the same zoom matrix and then recomputes its transforms from it.
     */
    public void zoomAllObjects(Matrix zoom)
    {
        for (HostelObject obj : objects)
        {
            obj.getTransform().setZoomMatrix(zoom);
            obj.getTransform().reapplyTransforms();
        }
    }

    /**
     * With false, the current object keeps its state and every other object returns to
     * STATE_NORMAL.
     */
    public void unSelectObjects(boolean unselectCurrent)
    {
        for (HostelObject obj : objects)
        {
            if (obj != currentObject || unselectCurrent)
                obj.changeStateTo(HostelObject.STATE_NORMAL);
        }
    }

    public void unSelectObjects()
    {
        unSelectObjects(true);
    }

    /**
     * Selects every object, but makes one current only when the layer holds exactly one object;
     * with two or more, currentObject is left unchanged.
     */
    public void selectObjects()
    {
        for (HostelObject obj : objects)
        {
            obj.changeStateTo(HostelObject.STATE_SELECTED);
            if (objects.size() == 1) setCurrentObject(obj);
        }
    }

    public HostelObject getCurrentObject()
    {
        return currentObject;
    }

    public void setCurrentObject(HostelObject currentObject)
    {
        // The listener runs before the field is assigned, so getCurrentObject still returns the
        // previous object during the callback.
        if (onCurrentObjectChanged != null)
            onCurrentObjectChanged.setCurrentObject(currentObject);
        this.currentObject = currentObject;
    }

    public void setLastSelectedObject(HostelObject lastSelectedObject)
    {
        // A non-null argument re-sends the existing current object, not the argument, to the
        // listener. Null is stored without notifying.
        if (lastSelectedObject != null)
        {
            if (onCurrentObjectChanged != null)
                onCurrentObjectChanged.setCurrentObject(this.currentObject);
        }
        this.lastSelectedObject = lastSelectedObject;
    }

    public OnCurrentObjectChanged getOnCurrentObjectChanged()
    {
        return onCurrentObjectChanged;
    }

    public void setOnCurrentObjectChanged(OnCurrentObjectChanged onCurrentObjectChanged)
    {
        this.onCurrentObjectChanged = onCurrentObjectChanged;
    }

    public HostelObject getLastSelectedObject()
    {
        return lastSelectedObject;
    }

    /**
     * Frees each object first, then empties the list.
     */
    public void removeAll()
    {
        for (HostelObject o : objects)
            o.free();

        for (int i = 0; i < objects.size(); i++)
        {
            objects.set(i, null);
        }
        objects.removeAll(objects);
    }

    public void draw(Canvas canvas)
    {
        for (HostelObject obj : objects)
        {
            obj.draw(canvas);
        }
    }

    public interface OnCurrentObjectChanged
    {
        void setCurrentObject(HostelObject currentObject);
    }

}
