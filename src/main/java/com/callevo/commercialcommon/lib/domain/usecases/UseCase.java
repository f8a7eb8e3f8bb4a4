/*
 * Base type whose execute accepts a Bundle and here does nothing.
 */
package com.callevo.commercialcommon.lib.domain.usecases;

import android.os.Bundle;

public abstract class UseCase {

    public void execute(final Bundle bundle) {

    }
}
