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
   * Updates DashboardParent's backStack, backVisible and pendingTitle, shows the message
   * container, then builds a transaction for ParentMessagesFragment carrying the coach id under key
   * "id". parent.getActivity() must return a DashboardParent, or each cast throws ClassCastException.
   */
  @Override public void onClick(View v) {
    Log.d("LKJLK", "FFFF");
    ParentMessageFragment parent = host.listener;
    int id = item.id;
    ((DashboardParent) parent.getActivity()).backStack = ((DashboardParent) parent.getActivity()).backStack + 1;
    ((DashboardParent) parent.getActivity()).backVisible = true;
    ((DashboardParent) parent.getActivity()).pendingTitle = "Messages";
    parent.messageContainer.setVisibility(View.VISIBLE);
    androidx.fragment.app.FragmentManager manager = parent.getFragmentManager();
    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
    Fragment fragment = new ParentMessagesFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("id", id);
    fragment.setArguments(bundle);
    transaction.replace(R.id.parent_message, fragment);
    transaction.addToBackStack("parent_message");
    transaction.commit();
  }
}
