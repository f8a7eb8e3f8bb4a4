/*
 * Shows smart-search suggestions for text typed in the host activity, plus a stored list of recent
 * searches, and opens a results screen when a row is tapped. onSearchTextChanged waits for a 300
 * ms pause in typing, then restarts the keyword loader. onCreateLoader records the query text and
 * time, and onLoadFinished filters the response, adds section headers and shows the rows only if
 * that time still equals lastSearchTime. Recent searches are a serialized List in a private file
 * named search_ plus the user's email; a tap on a row with a holder moves its key to the end, and
 * the recent list shows the keys newest first with an extra footer or empty row.
 * refreshRecentSearches and showResults use the lists without null checks, so onActivityCreated
 * must run first, while setDisplayState and the show helpers skip views not yet found; the host
 * activity must implement CategoryListener.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.callevo.commercialcommon.lib.net.gsws.domain.SearchResults;
import com.callevo.commercialcommon.lib.net.gsws.domain.data.SearchResultItem;
import com.callevo.commercialcommon.lib.net.pgws3.model.SearchResultData;
import com.callevo.commercialcommon.lib.net.pgws3.response.KeywordSearchResponse;
import com.callevo.commercialcommon.lib.util.ParseUtil;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.SearchLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsListingActivity;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsPersonActivity;
import com.callevo.copilotcommercial.smartsearch.util.CategoryListener;
import com.callevo.copilotcommercial.smartsearch.util.LabeledSearchKey;
import com.callevo.copilotcommercial.smartsearch.util.SearchKeyItem;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SearchResultAdapter;
import com.callevo.copilotcommercial.util.ViewFlipperHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the loader callbacks for both search loaders; onSearchTextChanged passes this
 * instance to restartLoader, so results come back to onLoadFinished here.
 */
public class SmartSearchSuggestionsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ChainedResult> {
   private final int maxHistory = 12;
   private int lastState = -1;
   /**
    * Kind of the last tapped row, copied from its holder together with selectedTitle and
    * selectedId.
    */
   private int selectedKind = 0;
   /**
    * Read from the application's initialization flag when the fragment is constructed.
    */
   private boolean initialized;
   private CategoryListener categoryListener;
   private ListView suggestionsList;
   private ListView recentList;
   private List emptyList;
   private View mainScreen;
   private String selectedTitle;
   private String selectedId;
   /**
    * One of the states handled in setDisplayState: 1, 4 and 5 show the main screen, 2 shows the
    * suggestion list and 3 only retitles the header.
    */
   private int displayState;
   /**
    * Bound to the looper of the thread that constructs the fragment; the delayed search runnable
    * is posted here and removed from here.
    */
   private Handler handler = new Handler();
   /**
    * The search waiting to fire, kept so the next keystroke can cancel it before it runs.
    */
   private Runnable searchRunnable;
   /**
    * Time of the latest keystroke. A loader result is shown only when searchTime equals it, so
    * responses for text that has since changed are dropped.
    */
   private Date lastSearchTime;
   /**
    * Time of the query the current loader was made for, read back from the loader bundle in
    * onCreateLoader.
    */
   private Date searchTime;
   private String searchString;
   /**
    * Rows for the suggestion list: header strings mixed with SearchResultData or SearchResultItem
    * objects, depending on which loader produced them.
    */
   private List results;
   private TextView titleView;
   private ViewFlipper viewFlipper;
   private int flipperIndex;
   private TextView subtitleView;
   /**
    * When true, setDisplayState turns every state other than 2, 3 and 5 into 4.
    */
   private boolean showRecent;

   public SmartSearchSuggestionsFragment() {
      this.initialized = DirectvApplication.isInitialized();
   }

   /**
    * Starts the listing screen with a channel search for the given id, passing the title under
    * program_title; it differs from openShowSearch only in the search_type value.
    */
   private void openChannelSearch(String value, String title) {
      Intent intent = new Intent(this.getActivity(), SmartSearchResultsListingActivity.class);
      intent.putExtra("search_type", SearchKind.SUGGESTED_SEARCH_CHANNEL.name());
      intent.putExtra("search_value", value);
      intent.putExtra("program_title", title);
      this.startActivity(intent);
   }

   private void openShowSearch(String value, String title) {
      Intent intent = new Intent(this.getActivity(), SmartSearchResultsListingActivity.class);
      intent.putExtra("search_type", SearchKind.SUGGESTED_SEARCH_SHOW_MOVIE.name());
      intent.putExtra("search_value", value);
      intent.putExtra("program_title", title);
      this.startActivity(intent);
   }

   /**
    * Starts the person results screen with the id and name taken from the tapped row.
    */
   private void openPersonSearch(String celebrityId, String celebrityName) {
      Intent intent = new Intent(this.getActivity(), SmartSearchResultsPersonActivity.class);
      intent.putExtra("celebrity_id", celebrityId);
      intent.putExtra("celebrity_name", celebrityName);
      this.startActivity(intent);
   }

   // The position refers to the reversed list shown on screen.
   private void removeRecentAt(int position) {
      List recent = this.loadRecentSearches();
      // A negative or out-of-range position, or a history file that cannot be read, leaves the
      // stored history unchanged.
      if(position >= 0) {
         if(recent != null) {
            if(position < recent.size()) {
               // Maps the on-screen index back to stored order. With 5 stored items, position 0
               // (the newest) removes index 4 and position 4 removes index 0.
               recent.remove(recent.size() - position - 1);
               this.saveRecentSearches(recent);
            }
         }
      }
   }

   /**
    * Moves the key to the end of the stored history, which is the newest position, so a repeated
    * search appears only once. A null key is ignored.
    */
   private void addRecentSearch(LabeledSearchKey key) {
      if(key != null) {
         List recent = this.loadRecentSearches();
         // A missing or unreadable file starts a new history that holds just this key.
         if(recent == null) {
            recent = new ArrayList();
         } else {
            // Drops entries equal to the key and any entry that is not a LabeledSearchKey; index--
            // keeps the loop on the element that slides into the freed slot.
            for(int index = 0; index < recent.size(); ++index) {
               Object item = recent.get(index);
               if(item != null && item instanceof LabeledSearchKey) {
                  LabeledSearchKey existing = (LabeledSearchKey)item;
                  if(existing.equals(key)) {
                     recent.remove(index--);
                  }
               } else {
                  recent.remove(index--);
               }
            }

            // When 25 or more items remain, only the oldest one at index 0 is dropped before the
            // add, so a history of 25 stays at 25.
            if(recent.size() >= 25) {
               recent.remove(0);
            }
         }

         recent.add(key);
         this.saveRecentSearches(recent);
      }
   }

   /**
    * Counterpart of showRecentList. INVISIBLE hides the recent list but keeps its layout space.
    */
   private void showResultsList() {
      if(this.recentList != null) {
         this.recentList.setVisibility(View.INVISIBLE);
      }

      if(this.suggestionsList != null) {
         this.suggestionsList.setVisibility(View.VISIBLE);
      }
   }

   // Moves the search history of older versions into the per-user file and converts its items.
   private void migrateLegacySearchFile() {
      Context context = this.getActivity();
      AppPreferences prefs = this.getPrefs();
      File legacyFile = new File(context.getFilesDir(), "search");
      File userFile = new File(context.getFilesDir(), "search_" + prefs.getUserEmail());
      // If the shared file named search exists, it is renamed to the per-user name. Otherwise
      // conversion runs only when the stored pre-update version string is contained in 3.0.5 and
      // the per-user file already exists.
      if(legacyFile.exists()) {
         boolean renamed = legacyFile.renameTo(userFile);
         if(!renamed) {
            // A failed rename stops the migration and leaves the history files as they were.
            return;
         }
      } else {
         if(!"3.0.5".contains(prefs.getSearchHistoryVersionBeforeUpdate())) {
            return;
         }

         legacyFile = new File(context.getFilesDir(), "search_" + prefs.getUserEmail());
         if(!legacyFile.exists()) {
            return;
         }

         boolean renamed = legacyFile.renameTo(userFile);
         if(!renamed) {
            return;
         }
      }

      FileInputStream fileIn = null;
      SystemClassObjectInputStream objectIn = null;
      ObjectOutputStream objectOut = null;
      FileOutputStream fileOut = null;

      try {
         // Reads through SystemClassObjectInputStream so that items written under a different
         // serialVersionUID still load.
         fileIn = context.openFileInput("search_" + prefs.getUserEmail());
         objectIn = new SystemClassObjectInputStream(fileIn);
         List oldItems = (List)objectIn.readObject();
         // A null or empty stored list is not rewritten.
         if(oldItems != null && !oldItems.isEmpty()) {
            ArrayList newItems = new ArrayList();
            // Each SearchKeyItem becomes a LabeledSearchKey with the same program id, category and
            // number; null entries and other types are dropped.
            for(Object item : oldItems) {
               if(item != null && item instanceof SearchKeyItem) {
                  SearchKeyItem oldItem = (SearchKeyItem)item;
                  newItems.add(new LabeledSearchKey(oldItem.getProgramId(), oldItem.getCategory(), oldItem.getNumber()));
               }
            }

            // The same mode saveRecentSearches uses.
            fileOut = context.openFileOutput("search_" + prefs.getUserEmail(), Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(newItems);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // The output streams are closed only when the ObjectOutputStream was created, which
         // happens only on the conversion path.
         try {
            if(fileIn != null) {
               if(objectIn != null) {
                  objectIn.close();
               }
               fileIn.close();
            }
            if(objectOut != null) {
               objectOut.close();
               fileOut.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   private void setDisplayState(int state) {
      // States 2, 3 and 5 are stored as given; any other state becomes 4 while showRecent is set.
      // The state is stored even when the views are not found yet.
      if(state != 2 && state != 3 && state != 5) {
         if(this.showRecent) {
            state = 4;
         }

         this.displayState = state;
      } else {
         this.displayState = state;
      }

      // A search box restored with the screen sends its text before onActivityCreated finds the
      // views; onResume then sets the state.
      if(this.mainScreen == null) {
         return;
      }

      // Both views are hidden first, so each state shows at most one of them.
      this.mainScreen.setVisibility(View.GONE);
      this.suggestionsList.setVisibility(View.GONE);
      switch(this.displayState) {
      case 2:
         this.suggestionsList.setVisibility(View.VISIBLE);
         return;
      // State 3 leaves both views hidden and only retitles the header; with selectedTitle Jazz the
      // title reads Select a Category for Jazz.
      case 3:
         this.titleView.setText(String.format("Select a Category for %s", this.selectedTitle));
         this.subtitleView.setText("Keyword Search");
         return;
      case 1:
      case 4:
      case 5:
         this.mainScreen.setVisibility(View.VISIBLE);
         return;
      // Any other state leaves both views hidden.
      default:
      }
   }

   /**
    * Rebuilds the recent list from the file, newest first, and then sets state 4. A non-empty
    * history gets a clear-all footer row; an empty or unreadable history shows a single
    * no-recent-searches row instead.
    */
   private void refreshRecentSearches() {
      List recent = this.loadRecentSearches();
      if(recent != null) {
         // Reversing the loaded copy puts the newest search first; removeRecentAt relies on this
         // order to map positions back.
         Collections.reverse(recent);
         if(recent.size() > 0) {
            RelativeLayout footer = (RelativeLayout)this.getActivity().getLayoutInflater().inflate(R.layout.smartsearch_footerrowlayout, (ViewGroup)null);
            TextView footerText = (TextView)footer.findViewById(R.id.footer);
            View.OnClickListener clearAllListener = new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(SmartSearchSuggestionsFragment.this.getActivity(), R.style.Theme_DirecTV_Dialog);
                  builder.setCancelable(true);
                  builder.setMessage(R.string.smart_search_clear_all_recent_searches);
                  builder.setPositiveButton(R.string.smart_search_clear_all_yes, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        // Clearing writes an empty list, so the following refresh shows the
                        // no-recent-searches row.
                        SmartSearchSuggestionsFragment.this.clearRecentSearches();
                        SmartSearchSuggestionsFragment.this.refreshRecentSearches();
                        dialog.dismiss();
                     }
                  });
                  builder.setNegativeButton(R.string.smart_search_clear_all_no, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                     }
                  });
                  AlertDialog dialog = builder.create();
                  dialog.show();
               }
            };
            footerText.setOnClickListener(clearAllListener);
            // The footer is stored in the list as a view object, and SearchSuggestionAdapter
            // recognises it by its RelativeLayout type.
            recent.add(footer);
         } else {
            RelativeLayout emptyRow = (RelativeLayout)this.getActivity().getLayoutInflater().inflate(R.layout.smartsearch_norecentsearcheslayout, (ViewGroup)null);
            recent.add(emptyRow);
         }
      } else {
         recent = new ArrayList();
         RelativeLayout emptyRow = (RelativeLayout)this.getActivity().getLayoutInflater().inflate(R.layout.smartsearch_norecentsearcheslayout, (ViewGroup)null);
         recent.add(emptyRow);
      }

      SmartSearchSuggestionsFragment.SearchSuggestionAdapter adapter = new SmartSearchSuggestionsFragment.SearchSuggestionAdapter(this.getActivity(), recent);
      this.recentList.setAdapter(adapter);
      this.registerForContextMenu(this.recentList);
      // The list a shown suggestion list hid (showResultsList) shows again with the main screen.
      this.showRecentList();
      this.setDisplayState(4);
   }

   /**
    * Returns the stored list, or null when the file is missing or unreadable or does not hold a
    * List. Each call deserializes new objects, so callers can change the result before saving it.
    */
   private List loadRecentSearches() {
      ObjectInputStream objectIn = null;
      FileInputStream fileIn = null;
      try {
         fileIn = this.getActivity().openFileInput("search_" + this.getPrefs().getUserEmail());
         objectIn = new ObjectInputStream(fileIn);
         return (List)objectIn.readObject();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if(fileIn != null) {
            try {
               if(objectIn != null) {
                  objectIn.close();
               }
               fileIn.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   // True when the text contains control characters or characters outside ASCII.
   private boolean hasNonAscii(String text) {
      for(int index = 0; index < text.length(); ++index) {
         // A tab or newline (below 32) counts, and so does é (233); onSearchTextChanged treats
         // such text like blank text.
         if(text.charAt(index) < 32 || text.charAt(index) > 127) {
            return true;
         }
      }

      return false;
   }

   /**
    * Unlike the other open methods, it also finishes the host activity after starting the listing.
    */
   private void openCategorySearch(String category) {
      Intent intent = new Intent(this.getActivity(), SmartSearchResultsListingActivity.class);
      intent.putExtra("search_type", SearchKind.SUGGESTED_SEARCH_CATEGORY.name());
      intent.putExtra("search_value", category);
      intent.putExtra("program_title", category);
      this.startActivity(intent);
      this.getActivity().finish();
   }

   /**
    * Builds the suggestion rows for whichever loader finished. Both branches add string headers
    * for top matches and for further results, drop rows hidden by the user's channel and content
    * settings, and show the rows only while the query's time still matches the latest keystroke.
    */
   @Override
   public void onLoadFinished(Loader loader, ChainedResult result) {
      switch(loader.getId()) {
      case R.id.loader_gsws_search_via_key_word_search: {
         List items = new ArrayList();
         if(result.isSuccess()) {
            KeywordSearchResponse response = (KeywordSearchResponse)result.getValue();
            // Results of an older query are dropped.
            if(this.searchTime.equals(this.lastSearchTime)) {
               List<SearchResultData> searchResult = response.getSearchResult();
               if(searchResult != null) {
                  AppPreferences prefs = DirectvApplication.getInstance().getPrefs();
                  // The filter copies the user's settings: hide adult titles, hide HD, hide SD
                  // duplicates, and the channels-I-get setting as unauthorized.
                  DirectvApplication.ChannelRestrictions filter = new DirectvApplication.ChannelRestrictions();
                  filter.adult = prefs.isHideAdultTitles();
                  filter.hd = prefs.isHdHidden();
                  filter.sd = prefs.isHideSdDuplicate();
                  filter.unauthorized = prefs.isShowChannelsIget();
                  boolean addTopHeader = true;
                  boolean addMoreHeader = true;
                  for(int index = 0; index < searchResult.size(); index++) {
                     // The top-matches header goes before the first top-match row only. The
                     // more-results header goes before the first non-top row that directly follows
                     // a top row, so flags T,T,F,F give header,T,T,header,F,F and a list with no
                     // top match gets no header.
                     if(addTopHeader && searchResult.get(index).isTopMatch() && searchResult.get(index).isTopMatch()) {
                        items.add(this.getActivity().getResources().getString(R.string.smartsearchviewpopup_topmatches));
                        addTopHeader = false;
                     } else if(addMoreHeader && index > 0 && searchResult.get(index - 1).isTopMatch() && !searchResult.get(index).isTopMatch()) {
                        items.add(this.getActivity().getResources().getString(R.string.smartsearchviewpopup_moreresults));
                        addMoreHeader = false;
                     }

                     SearchResultData data = searchResult.get(index);
                     boolean visible;
                     // Kind 4 rows, which a tap opens as a channel search, are checked against the
                     // channel filter; their id can be a comma-separated list.
                     if(data.getKind() == 4) {
                        if(data.getId().contains(",")) {
                           // Once visible is true it stays true, so the row shows when any listed
                           // id passes. For ids 1,2 with only 2 allowed, visible goes false and
                           // then true.
                           String[] ids = data.getId().split(",");
                           visible = false;
                           for(String id : ids) {
                              if(!visible && !DirectvApplication.isChannelAllowed(ParseUtil.toInt(id), ParseUtil.toInt(id), filter, false)) {
                                 visible = false;
                              } else {
                                 visible = true;
                              }
                           }
                        } else {
                           visible = DirectvApplication.isChannelAllowed(ParseUtil.toInt(data.getId()), ParseUtil.toInt(data.getId()), filter, false);
                        }
                     } else {
                        visible = true;
                     }

                     if(visible) {
                        items.add(data);
                     }
                  }
               }
            }
         }

         // A response that is no longer current leaves the shown list as it was. A current keyword
         // load that failed shows an empty list.
         if(this.searchTime.equals(this.lastSearchTime)) {
            this.setResults(items);
            this.showResults();
         }
         break;
      }
      case R.id.loader_gsws_search_via_smart_search: {
         List items = new ArrayList();
         if(result.isSuccess()) {
            SearchResults response = (SearchResults)result.getValue();
            // Rows are read only when the status is success, in any letter case, and the query is
            // current; otherwise only the keyword row below is shown.
            if(response.getStatusInfo().getStatus().equalsIgnoreCase("success") && this.searchTime.equals(this.lastSearchTime)) {
               List searchItems = response.getResults();
               if(searchItems != null) {
                  boolean addTopHeader = true;
                  boolean addMoreHeader = true;
                  for(int index = 0; index < searchItems.size(); index++) {
                     // Headers here follow each row's own flag, not the row before it. The first
                     // row flagged true gets the top header and the first row flagged false gets
                     // the more header, so flags F,T give more header,F,top header,T, and rows
                     // with no flag get none.
                     if(addTopHeader && ((SearchResultItem)searchItems.get(index)).getTopMatch() != null && Boolean.parseBoolean(((SearchResultItem)searchItems.get(index)).getTopMatch())) {
                        items.add(this.getActivity().getResources().getString(R.string.smartsearchviewpopup_topmatches));
                        addTopHeader = false;
                     } else if(addMoreHeader && ((SearchResultItem)searchItems.get(index)).getTopMatch() != null && !Boolean.parseBoolean(((SearchResultItem)searchItems.get(index)).getTopMatch())) {
                        items.add(this.getActivity().getResources().getString(R.string.smartsearchviewpopup_moreresults));
                        addMoreHeader = false;
                     }

                     SearchResultItem item = (SearchResultItem)searchItems.get(index);
                     AppPreferences prefs = this.getPrefs();
                     boolean visible;
                     if(item.getKind().equals("4")) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric id, and
                        // it is not caught in this method.
                        boolean hdChannel = DirectvApplication.isHdChannel(Integer.parseInt(item.getId()));
                        // An SD channel is hidden when SD duplicates are hidden, and an HD channel
                        // is hidden when HD is hidden; with both settings on, every channel row is
                        // dropped.
                        visible = !(prefs.isHideSdDuplicate() && !hdChannel);
                        if(prefs.isHdHidden() && hdChannel) {
                           visible = false;
                        }
                     } else {
                        visible = true;
                     }

                     // Kinds 1 and 2, labelled SHOW and MOVIE in the recent list, are hidden when
                     // adult titles are hidden and the adult or explicit field is the string true.
                     if(item.getKind().equals("1") || item.getKind().equals("2")) {
                        visible = !(prefs.isHideAdultTitles() && (item.getAdult().equals("true") || item.getExplicit().equals("true")));
                     }

                     if(visible) {
                        items.add(item);
                     }
                  }
               }
            }
         }

         if(this.searchTime.equals(this.lastSearchTime)) {
            // Last row offers a plain keyword search for the typed text.
            SearchResultItem keywordItem = new SearchResultItem();
            keywordItem.getFields().put("kind", "6");
            keywordItem.getFields().put("content", String.format("%s", this.searchString));
            items.add(keywordItem);
            this.setResults(items);
            this.showResults();
         }
         break;
      }
      default:
         // Any other loader id is rejected, the same way as in onCreateLoader.
         throw new IllegalStateException("Unknown loader " + loader.getId());
      }
   }

   @Override
   public void onLoaderReset(Loader loader) {
   }

   /**
    * Replaces the per-user history file with the whole list; MODE_PRIVATE overwrites the old
    * contents rather than appending. Failures are printed and ignored, so callers cannot tell
    * whether the write happened.
    */
   protected void saveRecentSearches(List recent) {
      ObjectOutputStream objectOut = null;
      FileOutputStream fileOut = null;
      try {
         Context activity = this.getActivity();
         String fileName = "search_" + this.getPrefs().getUserEmail();
         fileOut = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
         objectOut = new ObjectOutputStream(fileOut);
         objectOut.writeObject(recent);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(objectOut != null) {
            try {
               objectOut.close();
               fileOut.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Called for each change of the search text. Each call stamps lastSearchTime and cancels the
    * waiting search, so only text followed by 300 ms without further typing reaches the loader.
    */
   public void onSearchTextChanged(final String text) {
      this.lastSearchTime = new Date();
      if(this.searchRunnable != null) {
         this.handler.removeCallbacks(this.searchRunnable);
      }

      // Hidden commands typed into the search field.
      if(text.equalsIgnoreCase("%%show%%app%%id%")) {
         Toast.makeText(this.getActivity(), "Go to Settings > About", Toast.LENGTH_LONG).show();
         DirectvApplication.markDismissed();
      }

      // These command texts are plain ASCII, so after the toast they still go on to the normal
      // search below.
      if(text.equalsIgnoreCase("%%show%%cdninfo%%")) {
         Toast.makeText(this.getActivity(), "CDN Info enabled!", Toast.LENGTH_LONG).show();
         this.getPrefs().showCdnInfo();
      }

      if(text.equalsIgnoreCase("%%show%%config%%info%%")) {
         Toast.makeText(this.getActivity(), "Config Info enabled!", Toast.LENGTH_LONG).show();
         this.getPrefs().showApplicationConfig();
      }

      text.toUpperCase();
      // Text that is blank after trimming, or that holds a control or non-ASCII character, skips
      // the search: the results are cleared and the recent list is shown. State 5 is set only for
      // text of length zero, so a string of spaces keeps the current state.
      if(("" + text).trim().length() > 0 && !this.hasNonAscii(text)) {
         // The search starts once typing pauses.
         Runnable runnable = new Runnable() {
            @Override
            public void run() {
               Bundle bundle = new Bundle();
               bundle.putString("smart_search_string", text);
               // lastSearchTime is read when the runnable fires; a newer keystroke would have
               // cancelled it, so the value is still the time of this text.
               bundle.putLong("smart_search_time", SmartSearchSuggestionsFragment.this.lastSearchTime.getTime());
               // If the fragment is detached when the delay ends, no load is started.
               if(SmartSearchSuggestionsFragment.this.getActivity() != null) {
                  // restartLoader discards any running load under this id and builds a new one
                  // through onCreateLoader with this bundle; only the keyword loader is started
                  // here.
                  SmartSearchSuggestionsFragment.this.getLoaderManager().restartLoader(R.id.loader_gsws_search_via_key_word_search, bundle, SmartSearchSuggestionsFragment.this);
               }

            }
         };
         this.searchRunnable = runnable;
         this.handler.postDelayed(runnable, 300L);
      } else {
         this.setResults(new ArrayList());
         this.showRecentList();
         if(text.length() == 0) {
            this.setDisplayState(5);
         }
      }

   }

   /**
    * Counterpart of showResultsList: it shows the recent list and hides the suggestions while
    * keeping their layout space.
    */
   public void showRecentList() {
      if(this.recentList != null) {
         this.recentList.setVisibility(View.VISIBLE);
      }

      if(this.suggestionsList != null) {
         this.suggestionsList.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Finds the views in the host activity's layout, sets the listeners on both lists, shows the
    * recent list in the flipper and runs the history migration when the preferences flag it. Views
    * are looked up on the activity, so the fragment's layout must be attached to it by then.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      final Activity activity = this.getActivity();
      this.mainScreen = activity.findViewById(R.id.mainScreen);
      this.emptyList = new ArrayList();
      this.suggestionsList = (ListView)activity.findViewById(R.id.listOfSmartSearches);
      this.suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Rows without a ViewHolder tag are ignored.
            SearchResultAdapter.ViewHolder holder = (SearchResultAdapter.ViewHolder)view.getTag();
            if(holder != null) {
               SmartSearchSuggestionsFragment.this.selectedTitle = holder.content;
               SmartSearchSuggestionsFragment.this.selectedId = holder.entityId;
               SmartSearchSuggestionsFragment.this.selectedKind = holder.kind;
               int kind = holder.kind;
               String label;
               // Only channel rows keep their label in the history; other kinds store an empty
               // label.
               if(kind == 4) {
                  label = holder.label;
               } else {
                  label = "";
               }

               // The tap is recorded in the history before navigating, so kind 6 keyword rows are
               // stored as well.
               SmartSearchSuggestionsFragment.this.addRecentSearch(new LabeledSearchKey(holder.entityId, holder.content, Integer.valueOf(kind), label, holder.extra));
               // Kinds 1 and 2 both open a show search, and kind 6 asks the host activity to show
               // categories. Only kind 5 finishes the activity here, through openCategorySearch,
               // unlike taps on the recent list.
               switch(holder.kind) {
               case 1:
                  SmartSearchSuggestionsFragment.this.openShowSearch(holder.entityId, holder.content);
                  return;
               case 2:
                  SmartSearchSuggestionsFragment.this.openShowSearch(holder.entityId, holder.content);
                  return;
               case 3:
                  SmartSearchSuggestionsFragment.this.openPersonSearch(holder.entityId, holder.content);
                  return;
               case 4:
                  SmartSearchSuggestionsFragment.this.openChannelSearch(holder.entityId, holder.content);
                  return;
               case 5:
                  SmartSearchSuggestionsFragment.this.openCategorySearch(holder.content);
                  return;
               case 6:
                  SmartSearchSuggestionsFragment.this.openCategories(holder.content);
                  return;
               default:
               }
            }
         }
      });
      // Any change of scroll state hides the soft keyboard, so it goes away as soon as the user
      // starts scrolling the results.
      this.suggestionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         }

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            ((InputMethodManager)SmartSearchSuggestionsFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
         }
      });
      this.recentList = (ListView)this.getActivity().findViewById(R.id.listOfRecentSearches);
      this.recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Rows without a holder are ignored; the adapter also disables the footer and empty
            // rows.
            SearchSuggestionAdapter.SearchRowHolder holder = (SearchSuggestionAdapter.SearchRowHolder)view.getTag();
            if(holder == null) {
               return;
            }

            SmartSearchSuggestionsFragment.this.selectedTitle = holder.content;
            SmartSearchSuggestionsFragment.this.selectedId = holder.entityId;
            SmartSearchSuggestionsFragment.this.selectedKind = holder.kind;
            SmartSearchSuggestionsFragment.this.addRecentSearch(new LabeledSearchKey(holder.entityId, holder.content, Integer.valueOf(holder.kind), holder.label, holder.extra));
            boolean finishActivity;
            // Every kind except 6 finishes the activity after opening its screen, unknown kinds
            // included. Kind 6 keeps it open while the host shows categories.
            switch(holder.kind) {
            case 1:
               SmartSearchSuggestionsFragment.this.openShowSearch(holder.entityId, holder.content);
               finishActivity = true;
               break;
            case 2:
               SmartSearchSuggestionsFragment.this.openShowSearch(holder.entityId, holder.content);
               finishActivity = true;
               break;
            case 3:
               SmartSearchSuggestionsFragment.this.openPersonSearch(holder.entityId, holder.content);
               finishActivity = true;
               break;
            case 4:
               SmartSearchSuggestionsFragment.this.openChannelSearch(holder.entityId, holder.content);
               finishActivity = true;
               break;
            case 5:
               SmartSearchSuggestionsFragment.this.openCategorySearch(holder.content);
               finishActivity = true;
               break;
            case 6:
               SmartSearchSuggestionsFragment.this.openCategories(holder.content);
               finishActivity = false;
               break;
            default:
               finishActivity = true;
               break;
            }

            if(finishActivity) {
               activity.finish();
            }
         }
      });
      this.recentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
         @Override
         public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
            // A long press on a row without a holder is consumed and no dialog is shown.
            if((SearchSuggestionAdapter.SearchRowHolder)view.getTag() == null) {
               return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(SmartSearchSuggestionsFragment.this.getActivity(), R.style.Theme_DirecTV_Dialog);
            builder.setCancelable(true);
            builder.setMessage(R.string.smart_search_delete_item_recent_searches);
            builder.setPositiveButton(R.string.smart_search_clear_all_yes, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // position is the index in the reversed list on screen; removeRecentAt maps it
                  // back to stored order.
                  SmartSearchSuggestionsFragment.this.removeRecentAt(position);
                  SmartSearchSuggestionsFragment.this.refreshRecentSearches();
                  dialog.dismiss();
               }
            });
            builder.setNegativeButton(R.string.smart_search_clear_all_no, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            });
            builder.create().show();
            return true;
         }
      });
      this.viewFlipper = (ViewFlipper)activity.findViewById(R.id.viewFlipper);
      // The flipper child is found by the recent list's id rather than by a fixed index.
      this.flipperIndex = ViewFlipperHelper.indexOfChildWithId(this.viewFlipper, R.id.listOfRecentSearches);
      this.viewFlipper.setDisplayedChild(this.flipperIndex);
      AppPreferences prefs = this.getPrefs();
      // The migration runs only when the version stored before the update differs from the
      // installed versionName, ignoring case. The flag is cleared either way, so this check runs
      // once per flagged update.
      if(prefs.isSearchHistoryNeedUpdate()) {
         String versionName;
         try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
         } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail, so a failure is rethrown
            // as a runtime error.
            throw new AndroidRuntimeException("Illegal package manager state");
         }

         if(!prefs.getSearchHistoryVersionBeforeUpdate().equalsIgnoreCase(versionName)) {
            this.migrateLegacySearchFile();
            // The installed version is recorded even when the migration returned early or failed.
            prefs.setSearchHistoryVersionBeforeUpdate(versionName);
         }

         prefs.setSearchHistoryNeedUpdate(false);
      }

   }

   /**
    * Throws a ClassCastException at once when the host activity does not implement
    * CategoryListener; openCategories relies on this listener.
    */
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);

      try {
         this.categoryListener = (CategoryListener)activity;
      } catch (ClassCastException e) {
         throw new ClassCastException(activity.toString() + " must implement SmartSearchDisplayCategoriesListener");
      }
   }

   /**
    * Stores the query text and time from the bundle before building the loader, so onLoadFinished
    * can compare searchTime with lastSearchTime. The keyword loader also sends the zip code; the
    * other loader uses a different host setting.
    */
   @Override
   public Loader onCreateLoader(int id, Bundle bundle) {
      AppPreferences prefs = this.getPrefs();
      SearchLoader loader;
      switch(id) {
      case R.id.loader_gsws_search_via_key_word_search:
         this.searchString = bundle.getString("smart_search_string");
         this.searchTime = new Date(bundle.getLong("smart_search_time"));
         loader = SearchLoader.newKeywordLoader(this.getActivity(), prefs.getHostEdm3(), prefs.getCredentials(), bundle.getString("smart_search_string"), prefs.getZipcode());
         break;
      case R.id.loader_gsws_search_via_smart_search:
         this.searchString = bundle.getString("smart_search_string");
         this.searchTime = new Date(bundle.getLong("smart_search_time"));
         loader = SearchLoader.newHotSearchLoader(this.getActivity(), prefs.getEdm(), prefs.getCredentials(), this.searchString);
         break;
      default:
         throw new IllegalArgumentException("Unknown loader id " + id);
      }
      return loader;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.smart_search_suggestions_fragment, container, false);
   }

   /**
    * Rebuilding the list on each resume picks up history changes made since the fragment was last
    * shown, and it sets state 4.
    */
   @Override
   public void onResume() {
      super.onResume();
      this.refreshRecentSearches();
   }

   /**
    * Writes an empty list instead of deleting the file, so a later load returns an empty list, not
    * null.
    */
   protected void clearRecentSearches() {
      ObjectOutputStream objectOut = null;
      FileOutputStream fileOut = null;
      try {
         Context activity = this.getActivity();
         String fileName = "search_" + this.getPrefs().getUserEmail();
         fileOut = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
         objectOut = new ObjectOutputStream(fileOut);
         objectOut.writeObject(new ArrayList());
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(objectOut != null) {
            try {
               objectOut.close();
               fileOut.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Builds a new adapter over the current results each time and switches the visible list without
    * changing displayState. setResults must be called first.
    */
   public void showResults() {
      SearchResultAdapter adapter = new SearchResultAdapter(this.getActivity(), this.results);
      this.suggestionsList.setAdapter(adapter);
      this.showResultsList();
   }

   /**
    * Passes the typed keyword to the host activity through the listener captured in onAttach.
    */
   private void openCategories(String keyword) {
      this.categoryListener.displayCategories(keyword);
   }

   /**
    * Only stores the list; nothing changes on screen until showResults is called.
    */
   public void setResults(List results) {
      this.results = results;
   }

   /**
    * Adapter for the recent list, whose items mix LabeledSearchKey entries with ready-made
    * RelativeLayout rows. View type 0 is such a row, returned as is and disabled; type 1 is bound
    * from a key.
    */
   private class SearchSuggestionAdapter extends ArrayAdapter {
      /**
       * Indexed by a key's number, so 3 shows PERSON and 6 shows KEYWORD; a number outside 0 to 6
       * throws ArrayIndexOutOfBoundsException.
       */
      private String[] categoryNames = new String[]{"NONE", "SHOW", "MOVIE", "PERSON", "CHANNEL", "CATEGORY", "KEYWORD"};
      private List items;
      private Activity activity;

      public SearchSuggestionAdapter(Activity activity, List items) {
         super(activity, R.layout.simplelistitem1, items);
         this.items = items;
         this.activity = activity;
      }

      private String categoryName(int position) {
         int kind = ((LabeledSearchKey)this.items.get(position)).getNumber();
         return this.categoryNames[kind];
      }

      /**
       * Inflates a row and its holder only when no view is given for reuse. With two view types,
       * recycled footer views are not passed back here.
       */
      public View bindRow(int position, View view, ViewGroup parent) {
         if(view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.simplelistitem1, (ViewGroup)null);
            SmartSearchSuggestionsFragment.SearchSuggestionAdapter.SearchRowHolder newHolder = new SmartSearchSuggestionsFragment.SearchSuggestionAdapter.SearchRowHolder();
            newHolder.titleView = (TextView)view.findViewById(R.id.TextSearch);
            newHolder.categoryView = (TextView)view.findViewById(R.id.TextCategory);
            view.setTag(newHolder);
         }

         ColorStateList colors = this.activity.getResources().getColorStateList(R.drawable.listview_black_color_selector);
         SmartSearchSuggestionsFragment.SearchSuggestionAdapter.SearchRowHolder holder = (SmartSearchSuggestionsFragment.SearchSuggestionAdapter.SearchRowHolder)view.getTag();
         LabeledSearchKey key = (LabeledSearchKey)this.items.get(position);
         holder.titleView.setTextColor(colors);
         // Kind 6 keyword titles are shown in quotes, so jazz appears as "jazz".
         if(key.getNumber().intValue() == 6) {
            holder.titleView.setText(Html.fromHtml("&quot;" + key.getCategory() + "&quot;"));
         } else {
            holder.titleView.setText(Html.fromHtml(key.getCategory()));
         }

         holder.categoryView.setTextColor(colors);
         holder.categoryView.setText(Html.fromHtml(this.categoryName(position)));
         // The holder keeps the key's fields, so the click listeners can rebuild an equal
         // LabeledSearchKey without reading the list.
         holder.kind = key.getNumber();
         holder.entityId = key.getProgramId();
         holder.content = key.getCategory();
         holder.extra = key.getSubLabel();
         holder.label = key.getLabel();
         return view;
      }

      // Footer and empty rows are stored in the list as ready-made layouts.
      private View getFooterView(int position, View view, ViewGroup parent) {
         return (RelativeLayout)this.getItem(position);
      }

      @Override
      public int getItemViewType(int position) {
         if(this.getItem(position) instanceof RelativeLayout) {
            return 0;
         }

         return 1;
      }

      @Override
      public View getView(int position, View view, ViewGroup parent) {
         if(this.getItemViewType(position) == 0) {
            return this.getFooterView(position, view, parent);
         }

         return this.bindRow(position, view, parent);
      }

      @Override
      public int getViewTypeCount() {
         return 2;
      }

      /**
       * Footer and empty rows cannot be selected; the footer's own text view handles the clear-all
       * tap.
       */
      @Override
      public boolean isEnabled(int position) {
         return this.getItemViewType(position) != 0;
      }

      public class SearchRowHolder {
         public TextView titleView;
         public TextView categoryView;
         public int kind;
         public String entityId;
         public String content;
         public String extra;
         public String label;
      }
   }

   // Reads objects whose stored serialVersionUID differs from the current class by using the local class descriptor.
   private class SystemClassObjectInputStream extends ObjectInputStream {
      public SystemClassObjectInputStream(InputStream in) throws IOException {
         super(in);
      }

      @Override
      protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
         ObjectStreamClass descriptor = super.readClassDescriptor();
         // The class is looked up through the app's class loader, and a ClassNotFoundException
         // propagates to the caller.
         Class localClass = SmartSearchSuggestionsFragment.class.getClassLoader().loadClass(descriptor.getName());
         if(localClass == null) {
            return descriptor;
         } else {
            ObjectStreamClass localDescriptor = ObjectStreamClass.lookup(localClass);
            if(localDescriptor != null) {
               long serialVersionUID = localDescriptor.getSerialVersionUID();
               // The local descriptor replaces the stream's descriptor only when their
               // serialVersionUIDs differ; when the ids are equal, the stream's own descriptor is
               // kept.
               if(descriptor.getSerialVersionUID() != serialVersionUID) {
                  descriptor = localDescriptor;
               }
            }

            return descriptor;
         }
      }
   }
}
