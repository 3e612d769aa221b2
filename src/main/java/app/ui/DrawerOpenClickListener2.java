/*
 * Click handler that opens the drawer at the end edge of QuestionCategory's drawer_layout view,
 * which must be a DrawerLayout or the cast fails.
 */
package app.ui;

import androidx.core.view.GravityCompat;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.QuestionCategory;
import com.brilevo.empower.R;

public final class DrawerOpenClickListener2 implements View.OnClickListener {
  public final QuestionCategory category;

  public DrawerOpenClickListener2(QuestionCategory category) {

    this.category = category;
  }

  /**
   * GravityCompat.END is the right edge in left-to-right layouts and the left edge in
   * right-to-left ones.
   */
  @Override public final void onClick(View v) {
    ((DrawerLayout) category.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
  }
}
