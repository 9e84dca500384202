/*
 * Builds a StateListDrawable state by state, with each state's drawable loaded from a resource and
 * tinted with a color resource. Create the builder with a Context, call addState once per state,
 * then read the drawable field.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public final class StateDrawableBuilder {

  /**
   * Single-state arrays to pass to addState; STATE_ANY matches every state.
   */
  public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};

  public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};

  public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};

  public static final int[] STATE_ANY = StateSet.WILD_CARD;

  public Context context;

  public StateListDrawable drawable;

  public StateDrawableBuilder(Context context) {
    this.context = context;
    this.drawable = new StateListDrawable();
  }

  /**
   * StateListDrawable uses the first added entry whose states match, so STATE_ANY has to be added
   * last or it hides every entry added after it.
   */
  public StateDrawableBuilder addState(int[] states, @DrawableRes int drawableId,
                                       @ColorRes int tintColorId) {
    drawable.addState(states, tintDrawable(drawableId, tintColorId));
    return this;
  }

  private Drawable tintDrawable(@DrawableRes int drawableId, @ColorRes int tintColorId) {
    int tintColor = context.getResources().getColor(tintColorId);

    Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
    // The drawable is wrapped so that tinting works through DrawableCompat on older platform
    // versions too.
    drawable = DrawableCompat.wrap(drawable);
    // mutate gives this drawable its own state, so the tint does not carry over to other drawables
    // loaded from the same resource.
    drawable.mutate();

    DrawableCompat.setTint(drawable, tintColor);
    return drawable;
  }

}
