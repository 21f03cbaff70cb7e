package be.sollenex.gaming1.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows its adapter's views as a stack of cards, the current one on top of the next. Dragging the
 * top card horizontally past a quarter of the stack's width swipes it: to the left shows the next
 * card, to the right the previous one; nothing moves past the first or the last card.
 */
public class SwipeStack extends FrameLayout {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);
    }

    private Adapter mAdapter;
    private SwipeStackListener mListener;
    private int mNumberOfItems = Integer.MAX_VALUE;
    private int mCurrentPosition = 0;
    private float mDownX;

    public SwipeStack(Context context) {
        super(context);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrentPosition = 0;
        showCards();
    }

    public void setListener(SwipeStackListener listener) {
        mListener = listener;
    }

    /**
     * Caps the number of cards the stack holds.
     */
    public void setNumberOfItems(int numberOfItems) {
        mNumberOfItems = numberOfItems;
        showCards();
    }

    private int getCount() {
        return mAdapter == null ? 0 : Math.min(mAdapter.getCount(), mNumberOfItems);
    }

    private void showCards() {
        removeAllViews();
        // The next card is added first so that the current one is drawn on top of it.
        for (int i = Math.min(mCurrentPosition + 1, getCount() - 1); i >= mCurrentPosition; i--) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    private View getTopView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopView();
        if (top == null) {
            return false;
        }
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    swipe(dx < 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void swipe(boolean toLeft) {
        int swiped = mCurrentPosition;
        int next = toLeft ? swiped + 1 : swiped - 1;
        if (next < 0 || next >= getCount()) {
            return;
        }
        mCurrentPosition = next;
        showCards();
        if (mListener != null) {
            if (toLeft) {
                mListener.onViewSwipedToLeft(swiped);
            } else {
                mListener.onViewSwipedToRight(swiped);
            }
        }
    }
}
