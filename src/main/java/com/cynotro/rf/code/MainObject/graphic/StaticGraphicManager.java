/*
 * Holds the process-wide sprite manager, runtime tracker and bitmap factory as static singletons,
 * and fills the sprite manager with the editor icons when the class is first loaded. The factory
 * is built in hack mode, so every bitmap it creates has its size passed to the shared runtime
 * object. Each getter recreates its object if the field has been set to null.
 */
package com.cynotro.rf.code.MainObject.graphic;

import android.util.Pair;

import com.cynotro.rf.code.Util.VMRuntimeHack;
import com.jalkgj.woigjil.R;

public class StaticGraphicManager {
    /**
     * Initializers run in textual order before the static block, so all three fields are set
     * before any icon is loaded. Sprite construction calls getBitmapFactory during this same class
     * initialization and gets the factory created here.
     */
    static SpriteManager spriteManager = new SpriteManager();
    static VMRuntimeHack runtime = new VMRuntimeHack();
    static BitmapRuntimeFactory BitmapFactory = new BitmapRuntimeFactory(true);

    public static BitmapRuntimeFactory getBitmapFactory() {
        // When the factory is recreated, the runtime tracker is replaced as well, so the new
        // factory reports to a fresh runtime.
        if (BitmapFactory == null) {
            runtime = new VMRuntimeHack();
            BitmapFactory = new BitmapRuntimeFactory(true);
        }
        return BitmapFactory;
    }

    public static SpriteManager getSpriteManager() {
        if (spriteManager == null)
            spriteManager = new SpriteManager();
        return spriteManager;
    }

    public static VMRuntimeHack getRuntime() {
        if (runtime == null)
            runtime = new VMRuntimeHack();
        return runtime;
    }

    static {
        // Loads all fifteen icons now; each add decodes a bitmap, so this work happens the first
        // time this class is used.
        spriteManager.add(Sprites.ICON_PIVOT_ROTATE_RT);
        spriteManager.add(Sprites.ICON_MOVE_BOTTOM);
        spriteManager.add(Sprites.ICON_PIVOT_LT);
        spriteManager.add(Sprites.ICON_PIVOT_RT);
        spriteManager.add(Sprites.ICON_PIVOT_RB);
        spriteManager.add(Sprites.ICON_PIVOT_LB);
        spriteManager.add(Sprites.ICON_PIVOT_LT_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_RT_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_RB_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_LB_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_LEFT_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_RIGHT_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_TOP_PRO);
        spriteManager.add(Sprites.ICON_PIVOT_BOTTOM_PRO);
        spriteManager.add(Sprites.ICON_RECYCLE);

    }

    /**
     * Keys for the icon sprites: a unique name paired with a drawable id.
     */
    public static class Sprites {
        public static final Pair<String, Integer> ICON_PIVOT_ROTATE_RT = new Pair<String, Integer>(
                "ICON_PIVOT_ROTATE_RT", R.drawable.ic_pivot_corner_rt);
        public static final Pair<String, Integer> ICON_MOVE_BOTTOM = new Pair<String, Integer>(
                "ICON_MOVE_BOTTOM", R.drawable.ic_move_bottom);
        /**
         * Twelve of these keys share one drawable; their names differ, so each gets its own Sprite
         * and its own decoded bitmap.
         */
        public static final Pair<String, Integer> ICON_PIVOT_LT = new Pair<String, Integer>(
                "ICON_PIVOT_LT", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_RT = new Pair<String, Integer>(
                "ICON_PIVOT_RT", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_RB = new Pair<String, Integer>(
                "ICON_PIVOT_RB", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_LB = new Pair<String, Integer>(
                "ICON_PIVOT_LB", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_LT_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_LT_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_RT_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_RT_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_RB_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_RB_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_LB_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_LB_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_LEFT_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_LEFT_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_RIGHT_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_RIGHT_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_TOP_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_TOP_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_PIVOT_BOTTOM_PRO = new Pair<String, Integer>(
                "ICON_PIVOT_BOTTOM_PRO", R.drawable.ic_pivot_corner_simple);
        public static final Pair<String, Integer> ICON_RECYCLE = new Pair<String, Integer>(
                "ICON_RECYCLE", R.drawable.workspace_btn_recycle);
    }
}
