package app.dialog;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog; kind tells the buttons that use it apart.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;

  public DialogClickListener(int kind) {
    this.kind = kind;
  }

  @Override public final void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
