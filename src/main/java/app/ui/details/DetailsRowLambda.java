/*
 * Holds the arguments of one FileDetailsComposables.SummaryRow call and, when invoked with a
 * composer, repeats that call with the same label, value, flag and defaults. The second argument
 * must be a non-null Integer, but its value is not used; only changedFlags with its lowest bit set
 * is passed on, via q_2.M.
 */
package app.ui.details;

import I6.x_2;

import V6.n_2;

import app.ui.components.FileDetailsComposables;

import r0.p_2;
import r0.q_2;

public final class DetailsRowLambda implements n_2 {
    public final Boolean flag;
    public final String label;
    public final int changedFlags;
    public final int defaultFlags;
    public final String value;

    public DetailsRowLambda(String label, String value, Boolean flag, int changedFlags, int defaultFlags) {
        this.label = label;
        this.value = value;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        int changed = q_2.M(this.changedFlags | 1);
        Boolean flag = this.flag;
        int defaults = this.defaultFlags;
        FileDetailsComposables.SummaryRow(this.label, this.value, flag, composer, changed, defaults);
        return x_2.a;
    }
}
