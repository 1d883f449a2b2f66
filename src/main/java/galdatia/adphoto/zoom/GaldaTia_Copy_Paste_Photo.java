package galdatia.adphoto.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * A layer of pictures over the photo: each is drawn at its own centre and scale, one finger drags
 * the picture under it and two fingers pinch-zoom it.
 */
public class GaldaTia_Copy_Paste_Photo extends View {

	private static class Item {
		Drawable drawable;
		float x, y, scale;

		boolean contains(float px, float py) {
			float w = drawable.getIntrinsicWidth() * scale / 2, h = drawable.getIntrinsicHeight() * scale / 2;
			return px >= x - w && px <= x + w && py >= y - h && py <= y + h;
		}
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private final ScaleGestureDetector scaleDetector;
	private Item selected;
	private float lastX, lastY;

	public GaldaTia_Copy_Paste_Photo(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (selected != null) {
					selected.scale *= detector.getScaleFactor();
					invalidate();
				}
				return true;
			}
		});
	}

	/** Adds the drawable as a new item in the middle of the view, shrunk to fit its width. */
	public void addImage(Context context, Drawable drawable) {
		Item item = new Item();
		item.drawable = drawable;
		item.x = getWidth() / 2f;
		item.y = getHeight() / 2f;
		item.scale = getWidth() > 0 ? Math.min(1f, (float) getWidth() / drawable.getIntrinsicWidth()) : 1f;
		items.add(item);
		invalidate();
	}

	public void removeAllImages() {
		items.clear();
		selected = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Item item : items) {
			int w = item.drawable.getIntrinsicWidth(), h = item.drawable.getIntrinsicHeight();
			canvas.save();
			canvas.translate(item.x, item.y);
			canvas.scale(item.scale, item.scale);
			item.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
			item.drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = null;
			// the topmost item under the finger, which is the one drawn last
			for (int i = items.size() - 1; i >= 0 && selected == null; i--) {
				if (items.get(i).contains(event.getX(), event.getY())) {
					selected = items.get(i);
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				selected.x += event.getX() - lastX;
				selected.y += event.getY() - lastY;
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left down keeps dragging from where it is
			int left = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(left);
			lastY = event.getY(left);
			break;
		}
		return true;
	}
}
