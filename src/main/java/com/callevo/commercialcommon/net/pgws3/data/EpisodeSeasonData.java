/*
 * Abstract IEpisodeSeason type that declares no members of its own; VodProgramResponse groups its
 * instances by show.
 */
package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.IEpisodeSeason;

public abstract class EpisodeSeasonData implements IEpisodeSeason{

}
