/*
 * Event type for EventBus: posting a Flags instance makes GalleryFragment reload its album list.
 * Both of its constructors also write shared AppFlags fields.
 */
package com.valberex.photomaker.editor.android.state;

import com.valberex.photomaker.editor.android.AppFlags;

public class Flags {

    /**
     * Reset the Flag state
     */

    public static class FlagsReset {

        /**
         * Sets ready to false, so the statusText writes that follow all give "", and it ends with
         * active and loaded both true.
         */
        public FlagsReset() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.active = true;
            AppFlags.loaded = true;
        }
    }

    /**
     * Set the Flag state
     */
    public Flags() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        // The XOR flips active: active true gives level 0, and false gives 1.
        AppFlags.level = 1 ^ (AppFlags.active ?1:0);

    }
}
