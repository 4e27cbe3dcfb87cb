/*
 * Owns one Layer per Layer.Type in a TreeMap, so iteration follows enum declaration order
 * WORKSPACE, OBJECTS, PAINT, and drawLayers paints in that order. It tracks the current layer
 * type, the view's measured size and an optional ZoomControl. prepareViewsMeasure must run before
 * enableZoomContoller, because the ZoomControl is built from the stored size. Every zoom change is
 * pushed to all objects of all layers and cached as x/y scale factors.
 */
package com.cynotro.rf.code.AppController.Layers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.cynotro.rf.code.AppController.Zoom.ZoomControl;
import com.cynotro.rf.code.Data.XML.HostelObjectData;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class LayerManager {

	private Layer.Type currentLayer;

	/**
	 * Reusable buffer for the nine values of the 3x3 zoom matrix.
	 */
	private float[] zoomMatrixValues = new float[9];
	/**
	 * x holds MSCALE_X and y holds MSCALE_Y of the last applied matrix; for example, a uniform 2x
	 * zoom gives (2, 2).
	 */
	private PointF zoomXYKoeff = new PointF();
	
	public class LayersMap extends TreeMap<Layer.Type, Layer> {
		
	}
	
	private LayersMap layers;
	private OnViewPreparedListener onViewPreparedListener;
	private int measureWidth, measureHeight;
	
	private ZoomControl zoomControl;
	
	/**
	 * Static, so it is shared by every LayerManager. It is updated only by zoom(), not by pan or
	 * updateZoom.
	 */
	public static float zoom = 1.0f;
	
	public interface OnViewPreparedListener {
		void OnViewPrepared(int measureWidth, int measureHeight);
	}
	
	/**
	 * Every Type gets a layer here, so getLayer returns a Layer for each Type value.
	 */
	public LayerManager() {
		layers = new LayersMap();
		
		for (Layer.Type type : Layer.Type.values()) {
			addLayer(type);
		}
	}
	
	public void setOnViewPreparedListener(OnViewPreparedListener onViewPreparedListener) {
		this.onViewPreparedListener = onViewPreparedListener;
	}

	public void prepareView(int width, int height) {
		// Needs setOnViewPreparedListener to have been called first.
		this.onViewPreparedListener.OnViewPrepared(width, height);
	}

	public void removeObjects() {
		for (Map.Entry<Layer.Type, Layer> entry: layers.entrySet()) {
			Layer l = entry.getValue();
			l.removeAll();
		}
	}
	
	public void enableZoomContoller(int objectsWidth, int objectsHeight) {
		// Uses the size stored by prepareViewsMeasure; both values are 0 if that was never called.
		// The initial transform is applied at once, and the listener then forwards later changes
		// to updateZoom.
		zoomControl = new ZoomControl(measureWidth, measureHeight, objectsWidth, objectsHeight);
		zoomControl.resetZoomState();
		zoomControl.updateTransformMatrix();
		updateZoom(zoomControl.getTransformMatrix());
		zoomControl.setZoomListener(new ZoomControl.OnZoomChangedListener() {		
			@Override
			public void onZoomChanged(Matrix transform) {				
				LayerManager.this.updateZoom(transform);				
			}
		});		
	}
	
	public ZoomControl getZoomControl() {
		return zoomControl;
	}
	
	public PointF getZoomXYKoeff() {
		return zoomXYKoeff;
	}
	
	/**
	 * Applies the matrix to every object in every layer, then caches its scale entries for
	 * getZoomXYKoeff.
	 */
	public void updateZoom(Matrix zoom)
	{
		for (Map.Entry<Layer.Type, Layer> entry: layers.entrySet()) {
			Layer l = entry.getValue();
			l.zoomAllObjects(zoom);
		}
		
		zoom.getValues(zoomMatrixValues);
		zoomXYKoeff.set(zoomMatrixValues[Matrix.MSCALE_X], zoomMatrixValues[Matrix.MSCALE_Y]);
	}
	
	public void zoom(float zoom, float focusX, float focusY) {
		// Zoom and pan do nothing until enableZoomContoller has created the ZoomControl.
		if (zoomControl != null) {
			zoomControl.zoom(zoom, focusX, focusY);
			LayerManager.zoom = zoomControl.getZoomState().getZoom();
		}		
	}
	
	public void pan(float x, float y) {
		if (zoomControl != null) zoomControl.pan(x, y);		
	}
	
	public void prepareViewsMeasure(int measureWidth, int measureHeight) {
		this.measureWidth = measureWidth;
		this.measureHeight = measureHeight;
	}
	
	public int getMeasureWidth() {
		return this.measureWidth;
	}
	
	public int getMeasureHeight() {
		return this.measureHeight;
	}
	
	public LayersMap getLayers() {
		return layers;
	}

	public void addLayer(Layer.Type type) {
		// TreeMap.put replaces any existing layer of this type with an empty one.
		layers.put(type, new Layer());
	}
	
	public Layer getLayer(Layer.Type type) {
		return layers.get(type);
	}
	
	public Layer getCurrentLayer() {
		// currentLayer starts as null, so setCurrentLayer must be called before this lookup.
		return getLayer(currentLayer);
	}
	
	public Layer.Type getCurrentLayerType() {
		return currentLayer;
	}
	
	public void setCurrentLayer(Layer.Type currentLayer) {
		this.currentLayer = currentLayer;
	}
	
	/**
	 * Collects data only from the OBJECTS layer; WORKSPACE and PAINT objects are not included.
	 */
	public ArrayList<HostelObjectData> getObjectsData()
	{
		ArrayList<HostelObjectData> templist = new ArrayList<HostelObjectData>();

		ArrayList<HostelObject> objects = getLayer(Layer.Type.OBJECTS).getObjects();
		for (HostelObject obj : objects)
		{
			templist.add(obj.getData());
		}
		return templist;
	}

	public void drawLayers(Canvas canvas) {
		for (Map.Entry<Layer.Type, Layer> entry: layers.entrySet()) {
			Layer l = entry.getValue();
			l.draw(canvas);		
		}
	}
	
	public void removeAllObjects()
	{
		for (Map.Entry<Layer.Type, Layer> entry : layers.entrySet())
		{
			Layer l = entry.getValue();
			l.removeAll();
		}
	}

	public void drawLayer(Canvas canvas, Layer.Type layer)
	{
		Layer l = layers.get(layer);
		l.draw(canvas);
	}

	/**
	 * True as soon as any object on the OBJECTS layer reports isDemo.
	 */
	public boolean checkDemoObjects()
	{
		Layer l = layers.get(Layer.Type.OBJECTS);
		for (HostelObject obj: l.getObjects())
		{
			if (obj.isDemo()) return true;
		}
		return false;
	}
}
