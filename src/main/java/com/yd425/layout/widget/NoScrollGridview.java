/*
 * A GridView that grows to its full content height instead of scrolling. Each constructor unwraps
 * a ProxyContextImpl to its base context before handing it to GridView.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.yd425.layout.resource.ProxyContextImpl;

public class NoScrollGridview extends GridView {
	public NoScrollGridview(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);

	}
	
	public NoScrollGridview(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
	}
	public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyle);
	}

	@Override

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	// Integer.MAX_VALUE >> 2 (536870911) fits MeasureSpec's size bits; with AT_MOST the grid sizes
	// itself to all its rows.
	int expandSpec = MeasureSpec.makeMeasureSpec(
			Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

	super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
