/* Stand-in for the maker's usage-log helper: keeps a log label on a view, under a tag key of its own. */
package com.lantalio.tools.log;

import android.content.Context;
import android.view.View;

import com.lantalio.patch.R;

public class UELog {

    public UELog(Context context) {
    }

    public void setUELogtoTag(View view, String label) {
        view.setTag(R.id.pub_fw_uelog_tag, label);
    }
}
