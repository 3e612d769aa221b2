package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brilevo.empower.DashboardParent;
import com.brilevo.empower.R;

public class MessagesOpenClickListener implements View.OnClickListener {
  public final ParentMessageAdapter host;
  public final CoachInfo item;

  public MessagesOpenClickListener(ParentMessageAdapter host, CoachInfo item) {
    this.host = host;
    this.item = item;
  }

  /**
   * Updates DashboardParent's stackCount, childOpen and currentScreen, shows the message
   * container, then builds a transaction for MessageDetailFragment carrying the coach id under key
   * "id". parent.i() must return a DashboardParent, or each cast throws ClassCastException.
   */
  @Override public void onClick(View v) {
    Log.d("LKJLK", "FFFF");
    ParentMessageFragment parent = host.fragment;
    int id = item.id;
    ((DashboardParent) parent.i()).stackCount = ((DashboardParent) parent.i()).stackCount + 1;
    ((DashboardParent) parent.i()).childOpen = true;
    ((DashboardParent) parent.i()).currentScreen = "Messages";
    parent.messageContainer.setVisibility(View.VISIBLE);
    androidx.fragment.app.FragmentManager manager = parent.t_2;
    b.m.b.a_2 transaction = new b.m.b.a_2(manager);
    Fragment fragment = new MessageDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("id", id);
    fragment.p0(bundle);
    transaction.g(R.id.parent_message, fragment);
    transaction.c("parent_message");
    transaction.d();
  }
}
