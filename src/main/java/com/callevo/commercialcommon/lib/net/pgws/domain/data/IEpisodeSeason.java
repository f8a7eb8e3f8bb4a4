/*
 * Contract for objects exposing an episode number, season and title, all as strings, with matching
 * setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public interface IEpisodeSeason {
   String getEpisodeNumber();

   String getEpisodeSeason();

   String getEpisodeTitle();

   void setEpisodeNumber(String episodeNumber);

   void setEpisodeSeason(String episodeSeason);

   void setEpisodeTitle(String episodeTitle);
}
