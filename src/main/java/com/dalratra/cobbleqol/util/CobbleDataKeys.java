package com.dalratra.cobbleqol.util;

/**
 * Tag keys stored in Pokemon.getPersistentData() by CobbleQOL.
 */
public final class CobbleDataKeys {
    private CobbleDataKeys() {}

    public static final String IV_CANDY_USES = "CobbleQOLIvCandyUses";

    public static final String RARE_CANDY_USES = "CobbleQOLRareCandyUses";

    /**
     * Uses of the budget shared by EV items, mints, fresh-start mochi and hyper training items.
     */
    public static final String ENHANCEMENT_BUDGET_USED = "CobbleQOLEnhancementBudgetUsed";

    /** Game time (in ticks) until which move changes are blocked. */
    public static final String MOVE_CHANGE_COOLDOWN_UNTIL = "CobbleQOLMoveChangeCooldownUntil";

    /**
     * Only a prefix. Full keys append a per-entry suffix.
     */
    public static final String DIMINISH_REMAINDER_PREFIX = "CobbleQOLDiminishRemainder_";
}
