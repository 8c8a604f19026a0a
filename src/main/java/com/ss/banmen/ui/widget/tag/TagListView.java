package com.ss.banmen.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ss.banmen.R;

import java.util.List;

/**
 * 标签列表: one TagView per Tag, laid out in lines that wrap (FlowLayout attributes: spacing,
 * orientation, debugDraw; per child layout_newLine and its own spacing). Each view starts from its
 * Tag's checked state and writes a change back to the Tag.
 */
public class TagListView extends ViewGroup implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final int HORIZONTAL = 0;

	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	private int mOrientation;
	private boolean mDebugDraw;
	private int mTagViewBackgroundResId;

	private OnTagClickListener mOnTagClickListener;
	private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing,
				getResources().getDimensionPixelSize(R.dimen.tag_horizontal_spacing));
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing,
				getResources().getDimensionPixelSize(R.dimen.tag_vertical_spacing));
		mOrientation = a.getInt(R.styleable.FlowLayout_orientation, HORIZONTAL);
		mDebugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
		a.recycle();
	}

	/**
	 * Replaces all tags with display-only ones (a tap does not check them).
	 */
	public void setTags(List<Tag> tags) {
		removeAllTag();
		addTags(tags, false, 0);
	}

	/**
	 * Appends one TagView per tag; minWidth in pixels, 0 keeps the layout's.
	 */
	public void addTags(List<Tag> tags, boolean checkable, int minWidth) {
		for (Tag tag : tags) {
			TagView view = (TagView) View.inflate(getContext(), R.layout.tag_layout, null);
			view.setText(tag.getTitle());
			view.setTag(tag);
			if (mTagViewBackgroundResId > 0) {
				view.setBackgroundResource(mTagViewBackgroundResId);
			}
			if (minWidth > 0) {
				view.setMinWidth(minWidth);
			}
			view.setChecked(tag.isChecked());
			view.setCheckEnable(checkable);
			view.setOnClickListener(this);
			view.setOnCheckedChangeListener(this);
			addView(view);
		}
	}

	/** Background of the tag views added after this call. */
	public void setTagViewBackgroundRes(int resId) {
		mTagViewBackgroundResId = resId;
	}

	public void removeAllTag() {
		removeAllViews();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
		mOnTagCheckedChangedListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		Tag tag = (Tag) view.getTag();
		tag.setChecked(isChecked);
		if (mOnTagCheckedChangedListener != null) {
			mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) view, tag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean horizontal = mOrientation == HORIZONTAL;
		int spec = horizontal ? widthMeasureSpec : heightMeasureSpec;
		int padding = horizontal ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		int limit = MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(spec) - padding;

		// Along a line: length; across lines: thickness.
		int lineStart = 0, lineLength = 0, lineThickness = 0, lineContent = 0, maxLength = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int hSpacing = lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : mHorizontalSpacing;
			int vSpacing = lp.verticalSpacing >= 0 ? lp.verticalSpacing : mVerticalSpacing;
			int length = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
			int thickness = horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth();

			if (lineLength > 0 && (lp.newLine || lineLength + length > limit)) {
				lineStart += lineThickness;
				lineLength = 0;
				lineThickness = 0;
				lineContent = 0;
			}
			lp.x = horizontal ? lineLength : lineStart;
			lp.y = horizontal ? lineStart : lineLength;
			maxLength = Math.max(maxLength, lineLength + length);
			lineLength += length + (horizontal ? hSpacing : vSpacing);
			lineThickness = Math.max(lineThickness, thickness + (horizontal ? vSpacing : hSpacing));
			lineContent = Math.max(lineContent, thickness);
		}
		int total = lineStart + lineContent;
		int width = (horizontal ? maxLength : total) + getPaddingLeft() + getPaddingRight();
		int height = (horizontal ? total : maxLength) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.x;
			int top = getPaddingTop() + lp.y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDebugDraw) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(),
						child.getBottom(), paint);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		int x;
		int y;
		/** -1: the TagListView's own spacing. */
		int horizontalSpacing = -1;
		int verticalSpacing = -1;
		boolean newLine;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			horizontalSpacing = a.getDimensionPixelSize(
					R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
			verticalSpacing = a.getDimensionPixelSize(
					R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public interface OnTagCheckedChangedListener {
		void onTagCheckedChanged(TagView tagView, Tag tag);
	}
}
