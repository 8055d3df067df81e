// Stand-in for the Basic4Android runtime's AnimationWrapper: an android view Animation that raises
// <eventname>_animationend when it ends.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    private BA ba;
    private String eventName;

    public void InitializeAlpha(BA ba, String eventName, float fromAlpha, float toAlpha) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(new AlphaAnimation(fromAlpha, toAlpha));
        getObject().setFillAfter(true);
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void Start(View view) {
        getObject().setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                ba.raiseEvent(AnimationWrapper.this, eventName + "_animationend");
            }
        });
        view.startAnimation(getObject());
    }

    /** Stops the view's animation without raising its end event. */
    public static void Stop(View view) {
        if (view.getAnimation() != null)
            view.getAnimation().setAnimationListener(null);
        view.clearAnimation();
    }
}
