/*
 * Repeats one two-string row call when invoked with a composer: kind 0 passes title and value to
 * FileDetailsComposables.DetailRow, and any other kind passes them, under the names fileName and
 * fileSize, to F_2.g. Both paths forward changedFlags with its lowest bit set through q_2.M, and
 * the value of the Integer argument is not used.
 */
package app.ui.details;

import I6.x_2;

import V6.n_2;

import W6.k_2;

import app.ui.components.FileDetailsComposables;

import c7.F_2;

import r0.p_2;
import r0.q_2;

public final class InfoRowLambda implements n_2 {
    public final int changedFlags;
    /**
     * 0 selects DetailRow; every other value selects the F_2.g path.
     */
    public final int kind;
    public final String title;
    public final String value;

    public InfoRowLambda(String title, String value, int changedFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.value = value;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x_2 unit = x_2.a;
        int kind = this.kind;
        p_2 composer = (p_2) obj;
        ((Integer) obj2).intValue();

        if (kind != 0) {
            String fileName = this.title;
            k_2.e("$fileName", fileName);
            String fileSize = this.value;
            k_2.e("$fileSize", fileSize);
            F_2.g(fileName, fileSize, composer, q_2.M(this.changedFlags | 1));
            return unit;
        }

        String title = this.title;
        k_2.e("$title", title);
        String value = this.value;
        k_2.e("$value", value);
        FileDetailsComposables.DetailRow(title, value, composer, q_2.M(this.changedFlags | 1));
        return unit;
    }
}
