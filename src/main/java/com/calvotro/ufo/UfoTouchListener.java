/*
 * Moves, scales and rotates a PinchableImage from touch events on a view. One finger drags the
 * image by the finger's movement, clamped to the preview rectangle. Two fingers pinch to scale
 * and, unless the image rotates itself, twist to rotate. A GestureDetector sees every event first;
 * a double tap resets the image, and this listener's stored state is then resynced.
 */
package com.calvotro.ufo;

import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.polites.android.MathUtils;

public class UfoTouchListener implements View.OnTouchListener {
	
	private float currentX = 0;
	private float currentY = 0;
	
    private float lastX = 0;
    private float lastY = 0;
    
    private float nextX = 0;
    private float nextY = 0;
    
	/**
	 * Set on the first down and never cleared, so setTouched fires only once per listener.
	 */
	boolean touched = false;
	
	private float lastAngle = 0;
	private float lastDistance;
	
	private boolean angleSet = false;
	
	private PinchableImage ufo;
	private UfoGestureListener gListener;
	private GestureDetector gDetector;
	
	private float lastScale = 1f;
	private float currentScale = 1f;
	
	private int boundaryLeft = 0;
	private int boundaryTop = 0;
	private int boundaryRight = 0;
	private int boundaryBottom = 0;
	
	private float maxScale = 2.5f;
	private float minScale = 0.33f;
	
	private boolean multiTouch = false;
	
	public UfoTouchListener(PinchableImage ufo, int previewWidth, int previewHeight) {
		this.ufo = ufo;
		this.boundaryRight = previewWidth;
		this.boundaryBottom = previewHeight;
		this.boundaryLeft = 0;
		this.boundaryTop = 0;
		
		this.nextX = ufo.getImageX();
		this.nextY = ufo.getImageY();
		
		this.gListener = new UfoGestureListener(ufo);
		this.gDetector = new GestureDetector(gListener);
	}
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private float angle(MotionEvent event) {
	    return (float)Math.toDegrees(MathUtils.angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Resyncs after a double-tap reset, so the next drag and pinch start from the restored
		// position and scale 1.
		if(gDetector.onTouchEvent(event)) {
			lastDistance = 0;
			angleSet = false;
			lastScale = 1;
			currentScale = 1;
	    	nextX = ufo.getImageX();
	    	nextY = ufo.getImageY();
		}
		
		// getAction is compared unmasked, so a second finger's pointer down or up matches none of
		// these branches; two-finger handling comes only from MOVE events.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(event.getPointerCount() <= 1) {
				lastDistance = 0;
				angleSet = false;
				// Keeps the finished pinch's scale, so the next pinch multiplies from it instead
				// of jumping back to 1.
				lastScale = currentScale;
			}
			multiTouch = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    	lastX = event.getX();
	        lastY = event.getY();
	        
	        if(!touched) {
	        	ufo.setTouched();
	        }
	        
	        touched = true;
        }
		else if(event.getAction() == MotionEvent.ACTION_MOVE) {
	        
	        if(event.getPointerCount() > 1) {
	        	// Multi-touch: pinch to scale, twist to rotate
	        	multiTouch = true;
	        	boolean requiresRedraw = false;
	        	if(lastDistance > 0) {
		        	float d = spacing(event);
		        	// lastDistance stays fixed for the gesture, so scale is relative to the
		        	// starting spread: going from 200 to 300 pixels with lastScale 1 gives 1.5,
		        	// which is then clamped to between 0.33 and 2.5.
		        	currentScale = (d/lastDistance) * lastScale;
		        	if(currentScale > maxScale) {
		        		currentScale = maxScale;
		        	}
		        	else if(currentScale < minScale) {
		        		currentScale = minScale;
		        	}
		        	ufo.setScale(currentScale);
		        	
		        	requiresRedraw = true;
	        	}
	        	else {
		        	lastDistance = spacing(event);
	        	}
	        	
	        	if(!ufo.isAutoRotate()) {
		        	if(angleSet) {
		        		float angle = angle(event);
		        		float diff = angle - lastAngle;
		        		if(lastDistance > 0) {
			        		// Rotation is damped by finger spread relative to preview width. A
			        		// spread of 360 on a 720 wide preview gives ratio 0.5 and factor 1, so
			        		// a 10 degree twist adds 10 degrees. Closer fingers rotate the image
			        		// less.
			        		float ratio = lastDistance / (boundaryRight - boundaryLeft);
			        		diff *= ratio * 2f;
		        		}
		        		ufo.setImageRotation(ufo.getImageRotation() + diff);
		        		requiresRedraw = true;
		        		
		        		// Advancing lastAngle on each move makes rotation incremental.
		        		lastAngle = angle;
		        	}
		        	else {
		        		lastAngle = angle(event);
		        		angleSet = true;
		        	}
	        	}
	        	
	        	if(requiresRedraw) {
	        		ufo.redraw();
	        	}
	        }
	        else if(!touched) {
	        	// A move before any down was seen only records a baseline, so the image does not
	        	// jump.
	        	touched = true;
	    		lastX = event.getX();
	            lastY = event.getY();
	    		nextX = ufo.getImageX();
	    		nextY = ufo.getImageY();
	        }
	        else if(!multiTouch) {
	        	
	            // This branch stays skipped after a pinch until the fingers lift, so the remaining
	            // finger does not drag the image.
	            currentX = event.getX();
	            currentY = event.getY();
	            
	            float diffX = currentX - lastX;
	            float diffY = currentY - lastY;
	            
	            if(diffX == 0 && diffY == 0) {
	            	ufo.redraw();
	            }
	            else {
	            	
	                // The image centre follows the finger delta and is clamped to 0..previewWidth
	                // and 0..previewHeight: at 700 on a 720 wide preview, a move of +50 stops at
	                // 720.
	                nextX += diffX;
	                nextY += diffY;
	                
	                if(nextX < boundaryLeft) {
	                	nextX = boundaryLeft;
	                }
	                else if(nextX > boundaryRight) {
	                	nextX = boundaryRight;
	                }
	                
	                if(nextY < boundaryTop) {
	                	nextY = boundaryTop;
	                }
	                else if(nextY > boundaryBottom) {
	                	nextY = boundaryBottom;
	                }
	                
		            lastX = currentX;
		            lastY = currentY;
		            
		            ufo.setPosition(nextX, nextY);
	            }
	        }
        }
        
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
	}

}
