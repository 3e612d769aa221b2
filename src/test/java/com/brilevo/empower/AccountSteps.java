/*
 * Helpers over activities and intents: type fills a text field by id, name reads the class an
 * intent targets, and assertDrawerOpens taps each drawer item in turn.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

/**
 * Steps that the account and push tests share.
 */
public abstract class AccountSteps extends AppTest {

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    void assertDrawerOpens(Activity activity, Map<Integer, Class<?>> items) {
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            Intent next = tapDrawerItem(activity, item.getKey());
            // The item's resource name is the failure message, so a tap that starts nothing names
            // the item.
            assertNotNull(activity.getResources().getResourceEntryName(item.getKey()), next);
            assertEquals(item.getValue().getName(), name(next));
        }
    }

}
