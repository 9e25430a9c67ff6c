/*
 * Shows short toasts selected by a numeric id: 1 shows a fixed full-database message, 2 shows the
 * max_input resource formatted with 100, and any other id shows nothing.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;
import android.widget.Toast;

public class Messages {

    public void showTOAST(Context context, int id) {

        switch (id) {
            case 1:
                Toast.makeText(context, "Not Enough Space in DualClock DataBase.", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                String format = context.getResources().getString(R.string.max_input);
                String outstr = String.format(format, 100);
                Toast.makeText(context, outstr, Toast.LENGTH_SHORT).show();
                break;
        }

    }

}
