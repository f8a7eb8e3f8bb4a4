/*
 * Sorts filmography entries alphabetically by title, ignoring letter case.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;

import java.util.Comparator;

public class FilmographyComparator implements Comparator<FilmographyData>
{
	@Override
	public int compare(FilmographyData a, FilmographyData b) 
	{
		int returnCode = -1;
		try
		{
			
			// A null entry or title throws inside the try and leaves the result at -1.
			returnCode = a.getTitle().compareToIgnoreCase(b.getTitle());
		}
		catch (Exception e)
		{
			// keep the default result
		}
		
		return returnCode;
	}

}
