/*
 * Builds a storage summary panel as the content of a BoxWithConstraints. The panel is an outer
 * column limited to 80% of the maximum the constraints allow. Inside it sits a weighted, rounded,
 * background-filled box holding a header and a settings list, followed by an action button between
 * spacers. The name and size text come from the shared MutableState. The eight setting handlers go
 * to the settings list, and the action handler is wrapped in a remembered HandlerAction. Every
 * group and node started here is closed in reverse order by the end calls at the bottom, so added
 * or removed layouts must keep that pairing.
 */
package app.storage;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.LayoutModifiers;
import androidx.compose.foundation.layout.LayoutWeightElement;

import base.Unit;

import buttons.ButtonStyle;

import content.ContentHelpers;

import functions.Function0;
import functions.Function3;

import graphics.BasicShapes;
import graphics.Colors;

import groups.GroupHelpers;

import internal.Checks;

import lambda.ComposableLambda;

import layout.Arrangements;
import layout.BoxPolicy;
import layout.BoxWithConstraintsScope;
import layout.ColumnPolicy;
import layout.VerticalArrangement;

import measure.LayoutMaterializer;
import measure.MeasurePolicy;

import model.StorageState;

import node.NodeFactory;
import node.NodeSetter;
import node.UiNode;
import node.UiNodeSetters;

import res.StringResources;

import runtime.Composer;
import runtime.CompositionLocalMap;
import runtime.EmptySlot;
import runtime.MutableState;
import runtime.SkippableUpdater;
import runtime.Updater;

import shape.RoundedShapes;

import ui.Alignment;
import ui.Alignments;
import ui.HorizontalAlignment;
import ui.Modifier;
import ui.ModifierCompanion;

import unit.ConstraintsInfo;

import util.LayoutUtils;

import v4.Shape;

import widgets.StorageWidgets;

/**
 * StorageSummaryPanel creates this with the nine handlers and the state it holds itself, so each
 * recomposition of the panel supplies the same references.
 */
public final class StorageSummaryBox implements Function3 {
    public final StorageHandler onActionClick;
    public final StorageHandler onFirstSetting;
    public final StorageHandler onSecondSetting;
    public final StorageHandler onThirdSetting;
    public final StorageHandler onFourthSetting;
    public final StorageHandler onFifthSetting;
    public final StorageHandler onSixthSetting;
    public final StorageHandler onSeventhSetting;
    public final StorageHandler onEighthSetting;
    public final MutableState state;

    public StorageSummaryBox(StorageHandler onActionClick, StorageHandler onFirstSetting, StorageHandler onSecondSetting, StorageHandler onThirdSetting, StorageHandler onFourthSetting, StorageHandler onFifthSetting, StorageHandler onSixthSetting, StorageHandler onSeventhSetting, StorageHandler onEighthSetting, MutableState state) {
        this.onActionClick = onActionClick;
        this.onFirstSetting = onFirstSetting;
        this.onSecondSetting = onSecondSetting;
        this.onThirdSetting = onThirdSetting;
        this.onFourthSetting = onFourthSetting;
        this.onFifthSetting = onFifthSetting;
        this.onSixthSetting = onSixthSetting;
        this.onSeventhSetting = onSeventhSetting;
        this.onEighthSetting = onEighthSetting;
        this.state = state;
    }

    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        BoxWithConstraintsScope scope = (BoxWithConstraintsScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        Checks.checkParameter("$this$BoxWithConstraints", scope);
        // The low bits of the changed mask record whether the scope changed; if the caller gave no
        // answer (mask 14 clear), the composer is asked, and 4 means changed, 2 means same. For
        // example, changed 16 with an unchanged scope gives 16|2 = 18, and 18 & 91 = 18, so the
        // body is skipped when the composer is skipping; changed 0 gives 2, which does not match,
        // so it recomposes.
        if ((((intValue & 14) == 0 ? intValue | (composer.changed(scope) ? 4 : 2) : intValue) & 91) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long constraints = scope.constraints;
            float maxSize;
            // An unbounded maximum becomes infinity, so the 80% limit below is also infinite and
            // places no limit on the height.
            if (ConstraintsInfo.hasBoundedMax(constraints)) {
                int boundedMax = ConstraintsInfo.boundedMax(constraints);
                maxSize = scope.density.toDp(boundedMax);
            } else {
                maxSize = Float.POSITIVE_INFINITY;
            }
            // the panel is limited to 80% of the available maximum
            float panelLimit = maxSize * 0.8f;
            ModifierCompanion modifier = ModifierCompanion.INSTANCE;
            Alignment panelAlignment = Alignments.PANEL_ALIGNMENT;
            // The order is align within the enclosing box, fill the full width, then cap the
            // height at panelLimit; for a 600 dp maximum the cap is 480 dp.
            Modifier sized = LayoutModifiers.heightLimit(LayoutModifiers.fillMaxWidth(BoxScopeInstance.INSTANCE.align(modifier, panelAlignment), 1.0f), panelLimit);
            float horizontalPadding = 8;
            // Adds 8 on each horizontal side, nothing on top and 16 at the bottom, all outside the
            // height cap applied above.
            Modifier padded = LayoutModifiers.paddingDefault(sized, horizontalPadding, 0.0f, horizontalPadding, 16, 2);
            composer.startReplaceableGroup(-483455358);
            VerticalArrangement topArrangement = Arrangements.TOP;
            HorizontalAlignment startAlignment = Alignments.START;
            MeasurePolicy columnPolicy = ColumnPolicy.columnMeasurePolicy(topArrangement, startAlignment, composer);
            composer.startReplaceableGroup(-1323940314);
            // The key hash and composition locals are captured before the node is created or
            // reused, because the node setters below apply them to that node.
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            UiNode.COMPANION.getClass();
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            ComposableLambda columnContent = LayoutMaterializer.materializerOf(padded);
            composer.startReusableNode();
            // During the first insertion a new layout node is built; on later recompositions the
            // node already in that slot is reused.
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, columnPolicy, composer);
            NodeSetter setCompositionLocals = UiNodeSetters.SET_COMPOSITION_LOCALS;
            Updater.set(setCompositionLocals, localMap, composer);
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            // The key hash is written only on insertion or when the remembered value differs,
            // which avoids rewriting it on every recomposition.
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                GroupHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ContentHelpers.invokeContent(0, columnContent, new SkippableUpdater(composer), composer, 2058660585);
            Modifier fullWidth = LayoutModifiers.fillMaxWidth(modifier, 1.0f);
            if (!(1.0f > 0.0)) {
                throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
            }
            // A weight of 1 with fill false lets this box take the column height left over after
            // the spacers and button, up to its own content size.
            Modifier weighted = fullWidth.then(new LayoutWeightElement(LayoutUtils.coerceAtMost(1.0f, Float.MAX_VALUE), false));
            Modifier clipped = StorageWidgets.clip(weighted, RoundedShapes.rounded(10));
            long backgroundColor = Colors.BACKGROUND;
            Shape rectangle = BasicShapes.RECTANGLE;
            // Clipping to a 10-radius rounded shape before painting makes the rectangular
            // background appear with rounded corners.
            Modifier panel = BackgroundKt.background(clipped, backgroundColor, rectangle);
            composer.startReplaceableGroup(733328855);
            MeasurePolicy boxPolicy = BoxPolicy.boxMeasurePolicy(Alignments.TOP_START, false, composer);
            composer.startReplaceableGroup(-1323940314);
            int boxKeyHash = composer.compoundKeyHash;
            CompositionLocalMap boxLocalMap = composer.currentCompositionLocalMap();
            ComposableLambda boxContent = LayoutMaterializer.materializerOf(panel);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, boxPolicy, composer);
            Updater.set(setCompositionLocals, boxLocalMap, composer);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), Integer.valueOf(boxKeyHash))) {
                GroupHelpers.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            ContentHelpers.invokeContent(0, boxContent, new SkippableUpdater(composer), composer, 2058660585);
            // An inner full-width column stacks the spacer, header and settings list from the top
            // inside the background box.
            Modifier innerWidth = LayoutModifiers.fillMaxWidth(modifier, 1.0f);
            composer.startReplaceableGroup(-483455358);
            MeasurePolicy innerPolicy = ColumnPolicy.columnMeasurePolicy(topArrangement, startAlignment, composer);
            composer.startReplaceableGroup(-1323940314);
            int innerKeyHash = composer.compoundKeyHash;
            CompositionLocalMap innerLocalMap = composer.currentCompositionLocalMap();
            ComposableLambda innerContent = LayoutMaterializer.materializerOf(innerWidth);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, innerPolicy, composer);
            Updater.set(setCompositionLocals, innerLocalMap, composer);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), Integer.valueOf(innerKeyHash))) {
                GroupHelpers.applyKeyHash(innerKeyHash, composer, innerKeyHash, setKeyHash);
            }
            ContentHelpers.invokeContent(0, innerContent, new SkippableUpdater(composer), composer, 2058660585);
            LayoutUtils.spacer(LayoutModifiers.height(modifier, 10), composer);
            MutableState storageState = this.state;
            // Both values may be null, as in the view model's initial state, so the header shows
            // an empty name and "0 MB" in that case.
            String name = ((StorageState) storageState.getValue()).name;
            if (name == null) {
                name = "";
            }
            String sizeText = ((StorageState) storageState.getValue()).sizeText;
            StorageWidgets.summaryHeader(name, sizeText == null ? "0 MB" : sizeText, composer, 0);
            // The settings list receives the whole current state and only the eight setting
            // handlers; the action handler is used only by the button further down.
            StorageWidgets.settingsList((StorageState) storageState.getValue(), this.onFirstSetting, this.onSecondSetting, this.onThirdSetting, this.onFourthSetting, this.onFifthSetting, this.onSixthSetting, this.onSeventhSetting, this.onEighthSetting, composer, 0);
            // These two calls close the inner column and then the weighted box, so the spacer and
            // button that follow land in the outer column.
            GroupHelpers.endGroups(composer, false, true, false, false);
            GroupHelpers.endGroups(composer, false, true, false, false);
            LayoutUtils.spacer(LayoutModifiers.height(modifier, 16), composer);
            Modifier buttonModifier = BackgroundKt.background(StorageWidgets.clip(modifier, RoundedShapes.rounded(10)), backgroundColor, rectangle);
            ButtonStyle buttonStyle = ButtonStyle.ACTION;
            String label = StringResources.stringResource(2131886148, composer);
            composer.startReplaceableGroup(561131438);
            StorageHandler actionHandler = this.onActionClick;
            boolean handlerChanged = composer.changed(actionHandler);
            Object remembered = composer.rememberedValue();
            // A new HandlerAction is stored only when the handler reference changes or nothing is
            // remembered yet; otherwise the button receives the same instance as before.
            if (handlerChanged || remembered == EmptySlot.EMPTY) {
                HandlerAction handlerAction = new HandlerAction(actionHandler, 1);
                composer.updateRememberedValue(handlerAction);
                remembered = handlerAction;
            }
            composer.end(false);
            StorageWidgets.actionButton(buttonModifier, buttonStyle, label, (Function0) remembered, composer, 48, 0);
            LayoutUtils.spacer(LayoutModifiers.height(modifier, 16), composer);
            // These four ends close the outer column's content group, its node, and the two
            // replaceable groups opened at its start, in reverse order of opening.
            composer.end(false);
            composer.end(true);
            composer.end(false);
            composer.end(false);
        }
        return Unit.INSTANCE;
    }
}
