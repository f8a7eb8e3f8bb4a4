/*
 * Request body made of an array of actions, each a name with an array of name/value pairs. The
 * fields are public and final, but the arrays passed in are stored as given, so their elements can
 * still be changed.
 */
package com.callevo.commercialcommon.lib.domain.models;

public final class EligibilityRequestBodyModel {
    public final Actions[] actions;

    public EligibilityRequestBodyModel(Actions[] actions) {
        this.actions = actions;
    }

    public static final class Actions {
        public final String action;
        public final NvPair[] nvpair;

        public Actions(String action, NvPair[] nvpair) {
            this.action = action;
            this.nvpair = nvpair;
        }

        public static final class NvPair {
            public final String name;
            public final String value;

            public NvPair(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }
    }
}
