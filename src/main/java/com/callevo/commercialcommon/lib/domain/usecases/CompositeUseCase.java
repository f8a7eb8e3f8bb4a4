/*
 * Runs a use case's own step and then a chain of child use cases on the same request Bundle:
 * execute calls doExecute first, then each child in the order addUseCase registered it.
 */
package com.callevo.commercialcommon.lib.domain.usecases;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public abstract class CompositeUseCase extends UseCase {

    final private List useCases = new LinkedList();

    @Override
    public void execute(final Bundle request) {
        doExecute(request);
        for (UseCase useCase : (List<UseCase>)useCases) {
            useCase.execute(request);
        }
    }

    protected void addUseCase(final UseCase useCase) {
        useCases.add(useCase);
    }
    public abstract void doExecute(final Bundle request);
}
