/*
 * Stand-in for the razerdp BasePopupWindow library (no registry serves it): a full-screen
 * android.widget.PopupWindow whose subclass gives the content view, the view that plays the show
 * animation and the view whose click dismisses it.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/** Full-screen popup built from the subclass's views; shows with getShowAnimation. */
public abstract class BasePopupWindow extends PopupWindow {
    protected Activity mContext;

    public BasePopupWindow(Activity context) {
        super(context);
        mContext = context;
        setContentView(getmView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The animation the anima view plays when the popup shows; null for none. */
    protected abstract Animation getShowAnimation();

    /** The view whose click dismisses the popup; null for none. */
    protected abstract View getClickToDismissView();

    /** Makes the popup's content view; called once, from the constructor. */
    public abstract View getmView();

    /** The view that plays the show animation. */
    public abstract View getAnimaView();

    /** A vertical slide from fromY to toY pixels, lasting duration milliseconds. */
    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();
    }

    private void startShowAnimation() {
        Animation animation = getShowAnimation();
        View animaView = getAnimaView();
        if (animation != null && animaView != null) {
            animaView.startAnimation(animation);
        }
    }
}
