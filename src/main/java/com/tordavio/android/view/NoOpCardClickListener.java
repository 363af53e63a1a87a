/*
 * A view click listener for a CardView whose onClick does nothing; it stores the card view but
 * never reads it.
 */
package com.tordavio.android.view;

import android.view.View;

final class NoOpCardClickListener implements View.OnClickListener {
    final CardView cardView;

    /**
     * Class constructor with argument.
     *
     * @param cardView
     */
    NoOpCardClickListener(CardView cardView) {
        super();

        this.cardView = cardView;
    }

    /**
     * Dummy method
     *
     */
    @Override
    public void onClick(View v) {}
}
