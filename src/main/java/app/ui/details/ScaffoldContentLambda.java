/*
 * Supplies three small scaffold pieces as Function2 bodies that take a composer and change flags,
 * selected by kind. Kind 0 draws TopBar with a string-resource title and action as its callback,
 * kind 1 draws CancelBar on the screen background colour, and any other kind draws an IconButton
 * with the back icon. Kinds 1 and above wrap action in a remembered CallbackForwarder, so each
 * click runs action.
 */
package app.ui.details;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ui.toolbar.ToolbarKt;
import app.ui.toolbar.ToolbarSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScaffoldContentLambda implements Function2 {
    /**
     * Callback handed to the bar; kinds 1 and above key their remembered forwarder on it, so a new
     * action instance replaces the forwarder.
     */
    public final Function0 action;
    public final int kind;

    public ScaffoldContentLambda(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                // With changed = 2 the masked value is 2, so a skipping composer reuses the last
                // output; changed = 3 gives 3 and forces the bar to be drawn.
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    ToolbarKt.TopBar(StringResources_androidKt.stringResource(2131886235, composer, 0), this.action, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    Modifier modifier = ToolbarKt.background(Modifier.Companion, ColorResources_androidKt.colorResource(2131099720, composer, 0), RectangleShapeKt.getRectangleShape());
                    // The replace group gives the remembered forwarder its own slot, identified by
                    // this group key, apart from whatever CancelBar stores.
                    composer.startReplaceGroup(-1338324911);
                    Function0 action = this.action;
                    boolean actionChanged = composer.changed(action);
                    Object cached = composer.rememberedValue();
                    // The forwarder is rebuilt only when the action changes or the slot holds
                    // Composer.Empty, which keeps the click lambda stable.
                    if (actionChanged || cached == Composer.Companion.getEmpty()) {
                        cached = new CallbackForwarder(action, 0);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 onClick = (Function0) cached;
                    composer.endReplaceGroup();
                    ToolbarKt.CancelBar(modifier, onClick, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    // Same remember-in-group pattern as kind 1, but with kind 4 of
                    // CallbackForwarder, which also rejects a null action when clicked.
                    composer.startReplaceGroup(-714156644);
                    Function0 action = this.action;
                    boolean actionChanged = composer.changed(action);
                    Object cached = composer.rememberedValue();
                    if (actionChanged || cached == Composer.Companion.getEmpty()) {
                        cached = new CallbackForwarder(action, 4);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 onBack = (Function0) cached;
                    composer.endReplaceGroup();
                    // The icon content comes from ToolbarSingletons.backIcon; the click goes
                    // through the remembered forwarder to action.
                    IconButtonKt.IconButton(onBack, null, false, null, null, null, ToolbarSingletons.backIcon, composer, 1572864, 62);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
