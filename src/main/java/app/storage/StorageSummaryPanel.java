/*
 * Emits a full-size Box whose content is a BoxWithConstraints that hosts StorageSummaryBox. The
 * nine handlers and the shared state are forwarded unchanged, so this class only supplies the
 * outer container and the constraints scope. The box's measure policy, composition locals and key
 * hash are set on a created or reused layout node before its content runs. When the changed mask
 * shows nothing new and the composer is skipping, the whole group is skipped.
 */
package app.storage;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutModifiers;

import base.Unit;

import box.ConstraintBoxes;

import functions.Function2;

import groups.GroupHelpers;

import internal.Checks;

import lambda.ComposableLambda;
import lambda.ComposableLambdas;

import layout.BoxPolicy;

import measure.LayoutMaterializer;
import measure.MeasurePolicy;

import node.NodeFactory;
import node.NodeSetter;
import node.UiNodeSetters;

import runtime.Composer;
import runtime.CompositionLocalMap;
import runtime.MutableState;
import runtime.SkippableUpdater;
import runtime.Updater;

import ui.Alignments;

/**
 * Holds the same nine handlers and state as StorageSummaryBox so it can build a new box lambda on
 * each recomposition.
 */
public final class StorageSummaryPanel implements Function2 {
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

    public StorageSummaryPanel(StorageHandler onActionClick, StorageHandler onFirstSetting, StorageHandler onSecondSetting, StorageHandler onThirdSetting, StorageHandler onFourthSetting, StorageHandler onFifthSetting, StorageHandler onSixthSetting, StorageHandler onSeventhSetting, StorageHandler onEighthSetting, MutableState state) {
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

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Mask 11 checks bits 0, 1 and 3: changed 2 gives 2, so the body is skipped while the
        // composer is skipping, whereas changed 0 gives 0 and the panel recomposes.
        if ((((Number) changedArg).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(733328855);
            MeasurePolicy boxPolicy = BoxPolicy.boxMeasurePolicy(Alignments.TOP_START, false, composer);
            composer.startReplaceableGroup(-1323940314);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            // The same fill-max-size modifier is used for the outer box and for the
            // BoxWithConstraints inside it, so both take the full available space.
            FillElement fillModifier = LayoutModifiers.FILL_MAX_SIZE;
            ComposableLambda boxContent = LayoutMaterializer.materializerOf(fillModifier);
            composer.startReusableNode();
            // A new layout node is built only while inserting; otherwise the existing node in this
            // slot is reused.
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.SET_MEASURE_POLICY, boxPolicy, composer);
            Updater.set(UiNodeSetters.SET_COMPOSITION_LOCALS, localMap, composer);
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            // The key hash is applied on first insertion, or when the remembered value no longer
            // matches the current compound key hash.
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                GroupHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            // The materializer is called directly with 0, and the content group is then opened by
            // hand; it is closed by the endGroups call at the end.
            boxContent.invoke(new SkippableUpdater(composer), composer, Integer.valueOf(0));
            composer.startReplaceableGroup(2058660585);
            StorageHandler eighthSetting = this.onEighthSetting;
            StorageHandler actionClick = this.onActionClick;
            StorageHandler firstSetting = this.onFirstSetting;
            StorageHandler secondSetting = this.onSecondSetting;
            StorageHandler thirdSetting = this.onThirdSetting;
            StorageHandler fourthSetting = this.onFourthSetting;
            StorageHandler fifthSetting = this.onFifthSetting;
            StorageHandler sixthSetting = this.onSixthSetting;
            StorageHandler seventhSetting = this.onSeventhSetting;
            MutableState storageState = this.state;
            // The content lambda is registered under a fixed key and receives a new
            // StorageSummaryBox built from the current fields each time this code runs.
            ConstraintBoxes.boxWithConstraints(fillModifier, null, false, ComposableLambdas.composableLambda(composer, 1004569813, new StorageSummaryBox(actionClick, firstSetting, secondSetting, thirdSetting, fourthSetting, fifthSetting, sixthSetting, seventhSetting, eighthSetting, storageState)), composer, 3078);
            // Closes the content group, node and replaceable groups opened above for the outer
            // box.
            GroupHelpers.endGroups(composer, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
