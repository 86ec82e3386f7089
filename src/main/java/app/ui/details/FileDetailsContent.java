/*
 * Draws the body of the file details screen inside a scaffold: it receives the scaffold's inner
 * padding, a composer and change flags, and lays out one full-size column that scrolls vertically
 * with the shared scrollState. The column holds a 50-unit spacer, a summary row with fileName and
 * fileSize, a summary row pairing a string resource with syncStatus, and the DetailsList for the
 * same FileDetailsData. Node creation, measure policy, composition locals and key hash are written
 * to the composer by hand, so the start and end calls must stay paired.
 */
package app.ui.details;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import androidx.compose.ui.graphics.RectangleShapeKt;

import androidx.compose.foundation.ScrollKt;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.LayoutKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.node.ComposeUiNode;

import app.ui.components.FileDetailsComposables;
import app.util.CommonUtils;

import androidx.compose.foundation.ScrollState;

import androidx.compose.ui.res.ColorResources_androidKt;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.ColumnKt;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Composer;
import app.ui.components.LayoutHelpers;
import app.ui.toolbar.ToolbarKt;

public final class FileDetailsContent implements Function3 {
    public final ScrollState scrollState;
    public final FileDetailsData fileDetails;

    public FileDetailsContent(ScrollState scrollState, FileDetailsData fileDetails) {
        this.scrollState = scrollState;
        this.fileDetails = fileDetails;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingValues innerPadding = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
        // Runs only when the caller has not already said whether innerPadding changed: 4 marks it
        // changed and 2 marks it unchanged.
        if ((changed & 14) == 0) {
            changed |= composer.changed(innerPadding) ? 4 : 2;
        }
        // Skip check: with changed = 16 and unchanged padding the flags become 18, and 18 & 91 is
        // 18, so a skipping composer jumps to the group end; changed padding gives 20, 20 & 91 is
        // 16, and the column is rebuilt.
        if ((changed & 91) != 18 || !composer.getSkipping()) {
            Modifier baseModifier = Modifier.Companion;
            // Padding is applied before verticalScroll, so the scrolling area stays inside the
            // scaffold insets instead of scrolling under the bars.
            Modifier modifier = ToolbarKt.background(
                    ScrollKt.verticalScroll(androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.fillMaxSize(baseModifier, 1f),
                            innerPadding), this.scrollState, true, null, false),
                    ColorResources_androidKt.colorResource(2131099720, composer, 0), RectangleShapeKt.getRectangleShape());
            androidx.compose.ui.Alignment.Horizontal horizontalAlignment = androidx.compose.ui.Alignment.Companion.getStart();
            androidx.compose.foundation.layout.Arrangement.Vertical verticalArrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
            composer.startReplaceableGroup(-483455358);
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int compositeKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Function3 materializer = LayoutKt.modifierMaterializerOf(modifier);
            composer.startReusableNode();
            // The first composition creates a layout node from nodeFactory; later passes reuse the
            // node already stored in the composition.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            LayoutHelpers.setNode(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            LayoutHelpers.setNode(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            kotlin.jvm.functions.Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only on insert or when the remembered hash differs, so an
            // unchanged recomposition does no extra update.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                CommonUtils.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            LayoutHelpers.materialize(materializer, composer, 2058660585);
            androidx.compose.foundation.layout.SpacerKt.Spacer(LayoutHelpers.height(baseModifier, 50), composer, 0);
            FileDetailsData fileDetails = this.fileDetails;
            FileDetailsComposables.SummaryRow(fileDetails.fileName, fileDetails.fileSize, null, composer, 0, 4);
            FileDetailsComposables.SummaryRow(androidx.compose.ui.res.StringResources_androidKt.stringResource(2131886553, composer, 0), null, fileDetails.syncStatus,
                    composer, 0, 2);
            FileDetailsComposables.DetailsList(fileDetails, composer, 0);
            // These end calls close, in reverse order, the node and groups opened above; any added
            // early return or branch must keep them balanced.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
