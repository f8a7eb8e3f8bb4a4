/*
 * Turns a program's similar-show data into ThumbNail objects for display. getSimilarShows picks
 * one instance from the program and stops early with an empty list when the program, its instances
 * or that instance's similar-show collection are missing or empty. Otherwise toThumbNails wraps
 * each entry. Any exception also yields an empty list, so the result is never null.
 */
package com.callevo.commercialcommon.lib.domain.usecases.youmightlike;

import android.util.SparseArray;

import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.models.ThumbNail;
import com.callevo.commercialcommon.lib.domain.usecases.UseCase;
import com.callevo.commercialcommon.lib.net.pgws3.model.SimilarShowData;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class SimilarShowsUseCase extends UseCase {

    /**
     * Builds one ThumbNail per similar show in the collection's iteration order, and relies on the
     * caller having already checked that the collection is non-null.
     */
    private LinkedList<ThumbNail> toThumbNails(ProgramInstance instance) {
        LinkedList<ThumbNail> thumbNails = new LinkedList<>();
        Collection<SimilarShowData> similarShowSet = instance.getSimilarShow();

        Iterator<SimilarShowData> it = similarShowSet.iterator();
        while (it.hasNext()) {
            thumbNails.add(new ThumbNail(it.next()));
        }

        return thumbNails;
    }

    public Collection<ThumbNail> getSimilarShows(ProgramInfo programInfo) {
        LinkedList<ThumbNail> similarShows = new LinkedList<>();
        SparseArray<ProgramInstance> instances;
        ProgramInstance programInstance;

        if (programInfo == null) {
            return similarShows;
        }

        try {
            instances = programInfo.getAllInstances();

            if (instances.size() == 0) {
                return similarShows;
            }

            programInstance = instances.get(instances.size() - 1);

            if (programInstance.getSimilarShow() == null || programInstance.getSimilarShow().isEmpty()) {
                return similarShows;
            }

            // The result is a new list built by toThumbNails, not similarShows.
            return toThumbNails(programInstance);

        } catch (Exception  e) {
            // Continuing; similarShows has already initialized to empty list
        }

        return similarShows;
    }
}
