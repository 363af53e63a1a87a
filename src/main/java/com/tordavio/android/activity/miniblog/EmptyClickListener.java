/*
 * Click listener for the detail screen whose click does nothing. A view given this listener takes
 * clicks, but the clicks have no effect.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity

final class EmptyClickListener
    implements android.view.View.OnClickListener
{

    EmptyClickListener(MiniBlogDetailActivity miniblogdetailactivity)
    {
        activity = miniblogdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
    }

    final MiniBlogDetailActivity activity;
}
