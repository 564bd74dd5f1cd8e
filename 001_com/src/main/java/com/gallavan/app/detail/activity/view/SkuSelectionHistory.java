/*
 * Keeps an undo stack of SKU selections for one session and decides what a reset should do. record
 * and recordInitial push copied snapshots, skipping empty ids and repeats of the top entry. reset
 * pops or clears the stack and returns a ResetResult naming the action and, for RESTORE, the
 * snapshot to apply. startSession has to open each session by emptying the stack; once any session
 * has recorded a non-empty SKU id, every later session clears on reset until resetAll.
 */
package com.gallavan.app.detail.activity.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理SKU选择历史的辅助类。
 *
 * @param <T> SKU中每个维度的数据类型。
 */
final class SkuSelectionHistory<T> {

    /**
     * Selections are copied on construction and again on each getSelections, so neither the
     * caller's list nor a returned list can change stored history; a null list becomes an empty
     * one.
     */
    static final class Snapshot<T> {
        private final String skuId;
        private final List<T> selections;
        private final boolean initial;

        Snapshot(String skuId, List<T> selections, boolean initial) {
            this.skuId = skuId;
            this.selections = copyOf(selections);
            this.initial = initial;
        }

        String getSkuId() {
            return skuId;
        }

        List<T> getSelections() {
            return copyOf(selections);
        }

        boolean isInitial() {
            return initial;
        }
    }

    enum ResetAction {
        RESTORE,
        CLEAR_SELECTION,
        KEEP_EMPTY,
        USE_FALLBACK
    }

    static final class ResetResult<T> {
        private final ResetAction action;
        private final Snapshot<T> snapshot;

        ResetResult(ResetAction action, Snapshot<T> snapshot) {
            this.action = action;
            this.snapshot = snapshot;
        }

        ResetAction getAction() {
            return action;
        }

        Snapshot<T> getSnapshot() {
            return snapshot;
        }
    }

    private final List<Snapshot<T>> snapshots = new ArrayList<>();
    /**
     * Set when a session starts empty or a reset clears the selection; it turns a reset on an
     * empty stack into KEEP_EMPTY instead of USE_FALLBACK, and the next pushed snapshot clears it.
     */
    private boolean explicitlyEmpty;
    /**
     * Set by any record with a non-empty id, even a repeat that adds nothing; startSession turns
     * it into the sticky future-sessions flag, which is copied into the per-session flag at the
     * start of each session.
     */
    private boolean currentSessionHadValidSelection;
    private boolean clearOnResetForSession;
    private boolean clearOnResetForFutureSessions;

    void startSession(boolean explicitlyEmpty) {
        if (currentSessionHadValidSelection) {
            clearOnResetForFutureSessions = true;
        }
        clearOnResetForSession = clearOnResetForFutureSessions;
        currentSessionHadValidSelection = false;
        snapshots.clear();
        this.explicitlyEmpty = explicitlyEmpty;
    }

    void resetAll() {
        snapshots.clear();
        explicitlyEmpty = false;
        currentSessionHadValidSelection = false;
        clearOnResetForSession = false;
        clearOnResetForFutureSessions = false;
    }

    void recordInitial(String skuId, List<T> selections) {
        record(skuId, selections, true);
    }

    void record(String skuId, List<T> selections) {
        record(skuId, selections, false);
    }

    /**
     * A null or empty id is ignored entirely. A repeat of the top id still marks the session as
     * valid, but it pushes nothing and leaves explicitlyEmpty as it was.
     */
    private void record(String skuId, List<T> selections, boolean initial) {
        if (skuId == null || skuId.length() == 0) {
            return;
        }
        currentSessionHadValidSelection = true;
        Snapshot<T> current = current();
        if (current != null && skuId.equals(current.getSkuId())) {
            return;
        }
        explicitlyEmpty = false;
        snapshots.add(new Snapshot<>(skuId, selections, initial));
    }

    ResetResult<T> reset(String currentSkuId) {
        if (clearOnResetForSession) {
            snapshots.clear();
            explicitlyEmpty = true;
            return new ResetResult<>(ResetAction.CLEAR_SELECTION, null);
        }
        Snapshot<T> current = current();
        if (current == null) {
            return new ResetResult<>(explicitlyEmpty ? ResetAction.KEEP_EMPTY : ResetAction.USE_FALLBACK, null);
        }
        // When the top matches the shown SKU, a stack [A initial, B] with current B pops B and
        // restores A. A lone initial [A] restores A and keeps it. A lone non-initial [A] is
        // cleared and returns CLEAR_SELECTION.
        if (currentSkuId != null && currentSkuId.equals(current.getSkuId())) {
            if (snapshots.size() > 1) {
                snapshots.remove(snapshots.size() - 1);
                return new ResetResult<>(ResetAction.RESTORE, current());
            }
            if (current.isInitial()) {
                return new ResetResult<>(ResetAction.RESTORE, current);
            }
            snapshots.clear();
            explicitlyEmpty = true;
            return new ResetResult<>(ResetAction.CLEAR_SELECTION, null);
        }
        // When the shown SKU differs from the top, the top is restored without popping, so the
        // next reset for that SKU can pop it.
        return new ResetResult<>(ResetAction.RESTORE, current);
    }

    Snapshot<T> current() {
        if (snapshots.isEmpty()) {
            return null;
        }
        return snapshots.get(snapshots.size() - 1);
    }

    int size() {
        return snapshots.size();
    }

    private static <T> List<T> copyOf(List<T> source) {
        if (source == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(source);
    }
}
