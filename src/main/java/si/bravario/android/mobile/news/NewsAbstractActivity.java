/*
 * Shows a list of news abstracts, either for one category or for a search query, depending on the
 * intent that started or reused the activity. Data comes from asynchronous najdiApi calls whose
 * replies arrive in two Handlers; each reply is parsed, stored in the application-wide map keyed
 * by category, and bound to the list through setListViewAdapterData. Tapping the footer row
 * requests the next page starting at the current list size. isNewsearch decides whether a search
 * reply replaces or extends the stored results.
 */
package si.bravario.android.mobile.news;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import si.bravario.android.mobile.news.controlers.NewsAbstractAdapter;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;
import si.bravario.android.mobile.news.utils.Log;
import si.bravario.android.mobile.news.utils.NajdiConstants;

public class NewsAbstractActivity extends BaseActivity {

  public static final int DIALOG_CLUSTERS = 1;

  private ClusterDialog dialogClustersView;

  private RelativeLayout noResultsView;
  private ListView activeNewsAbstractsListView;

  /**
   * True at start and after every new intent; setListViewAdapterData clears it once it attaches an
   * adapter, after which search replies are appended rather than starting a fresh list.
   */
  private boolean isNewsearch = true;

  private String searchQuery;

  private static LayoutInflater inflater;
  /**
   * One footer row reused for the activity's lifetime; it acts as the "load more" row and is
   * removed and re-added when a new intent arrives.
   */
  private View footerItemView;

  private NewsAbstractAdapter newsAbstractAdapter;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.d("NewsAbstractActivity", "NewsAbstractActivity onCreate start ...");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_news_abstract);

    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    footerItemView = inflater.inflate(R.layout.news_item_last, null);

    activeNewsAbstractsListView = (ListView) findViewById(R.id.newsAbstractList);
    noResultsView = (RelativeLayout) findViewById(R.id.newsAbstractNoResults);

    ImageView search = (ImageView) findViewById(R.id.HeaderSearchButton);
    search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSearchRequested();
      }
    });

    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Resetting the flag and removing the footer lets setListViewAdapterData build a new adapter
    // and add the footer once for the new content; setIntent must come before handleIntent because
    // handleIntent reads getIntent(), not its argument.
    this.isNewsearch = true;
    activeNewsAbstractsListView.removeFooterView(footerItemView);
    setIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    String categoryName;
    // A search intent fetches results asynchronously under a fixed title; any other intent shows
    // whatever is already stored for the category named in the extra.
    if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
      this.searchQuery = getIntent().getStringExtra(SearchManager.QUERY);
      findAndShowSearchResults(searchQuery);
      // loadMoreNews compares against this same title to tell a search page from a category page,
      // so both strings must change together.
      categoryName = "Rezultati iskanja";
    } else {
      categoryName = getIntent().getStringExtra("categoryName");
      setListViewAdapterData(categoryName);
    }
    ((TextView) findViewById(R.id.category_name_text)).setText(categoryName);
  }

  private void findAndShowSearchResults(String userInputSearch) {
    Log.d("SearchDialog", "User search string: " + userInputSearch);

    // The list stays hidden until newsSearchHandler gets a reply with results; offset 0 asks for
    // the first page.
    noResultsView.setVisibility(View.VISIBLE);
    activeNewsAbstractsListView.setVisibility(View.INVISIBLE);

    najdiApi.findNewsAbstracts(newsSearchHandler, userInputSearch, "", 0);
  }

  final Handler newsAbstractsHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // The category comes back with the response, so the page is stored under the category that
      // was requested.
      najdiApi.getNewsAbstractsThread().setState(NajdiConstants.STATE_DONE);

      String categoryName = msg.getData().getString("restResponseCategory");

      //convert String response to List
      String jsonResponse = msg.getData().getString("restResponse");
      ArrayList<NewsAbstractDAO> newsAbstractList = NewsAbstractDAO.convertToList(jsonResponse);

      HashMap<String, ArrayList<NewsAbstractDAO>> newsAbstractsHashMap = appContext.getNewsAbstractsHashMap();
      ArrayList<NewsAbstractDAO> newsAbstractsFromHashMap = newsAbstractsHashMap.get(categoryName);

      // Appends to the list already stored for this category, so that category must have a list in
      // the map before more news is requested; the put re-stores the same list object.
      newsAbstractsFromHashMap.addAll(newsAbstractList);

      newsAbstractsHashMap.put(categoryName, newsAbstractsFromHashMap);

      setListViewAdapterData(categoryName);

      newsAbstractAdapter.notifyDataSetChanged();
      activeNewsAbstractsListView.requestLayout();

      ProgressBar progress = (ProgressBar) findViewById(R.id.newsItemProgressBar);
      progress.setVisibility(View.INVISIBLE);
    }
  };

  final Handler newsSearchHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      najdiApi.getNewsSearchThread().setState(NajdiConstants.STATE_DONE);

      String category = msg.getData().getString("restResponseCategory");

      //convert String response to List
      String jsonResponse = msg.getData().getString("restResponse");
      // Only a reply with results makes the list visible; otherwise the no-results message is
      // shown and the list is removed from layout.
      if (NewsAbstractDAO.containsSearchResults(jsonResponse)) {
        noResultsView.setVisibility(View.INVISIBLE);
        activeNewsAbstractsListView.setVisibility(View.VISIBLE);

        ArrayList<NewsAbstractDAO> newsAbstractList = NewsAbstractDAO.convertToList(jsonResponse);

        HashMap<String, ArrayList<NewsAbstractDAO>> newsAbstractsHashMap = appContext.getNewsAbstractsHashMap();
        ArrayList<NewsAbstractDAO> newsAbstractsFromHashMap = newsAbstractsHashMap.get(category);

        // A new search, or a category with nothing stored yet, starts a fresh list; otherwise the
        // page extends earlier results. For example, a first page of 10 results gives a list of
        // 10, and a later page of 10 requested from the footer makes it 20.
        if (isNewsearch || newsAbstractsFromHashMap == null) {
          newsAbstractsFromHashMap = new ArrayList<NewsAbstractDAO>();
        }

        newsAbstractsFromHashMap.addAll(newsAbstractList);

        newsAbstractsHashMap.put(category, newsAbstractsFromHashMap);
        setListViewAdapterData(category);
        newsAbstractAdapter.notifyDataSetChanged();
        activeNewsAbstractsListView.requestLayout();
      } else {
        RelativeLayout noResults = (RelativeLayout) findViewById(R.id.newsAbstractNoResults);
        noResults.setVisibility(View.VISIBLE);
        TextView feedback = (TextView) findViewById(R.id.list_item_news_first_text);
        feedback.setText(getString(R.string.search_no_results));
        activeNewsAbstractsListView.setVisibility(View.GONE);
      }

      ProgressBar progress = (ProgressBar) findViewById(R.id.newsItemProgressBar);
      if (progress != null) progress.setVisibility(View.INVISIBLE);
    }
  };

  /**
   * Sets records to list view adapter (if the list is not empty, also adds the footer item). Cant be static, because we need context.
   *
   * @param categoryName
   */
  private void setListViewAdapterData(String categoryName) {
    HashMap<String, ArrayList<NewsAbstractDAO>> newsAbstractsHashMap = appContext.getNewsAbstractsHashMap();
    ArrayList<NewsAbstractDAO> newsAbstractList = newsAbstractsHashMap.get(categoryName);

    if (newsAbstractList != null && !newsAbstractList.isEmpty()) {

      Log.d("NewsAbstractActivity", "Footer=" + activeNewsAbstractsListView.getFooterViewsCount() + " isNewsearch=" + isNewsearch + " newsAbstractListSize=" + newsAbstractList.size());
      // Adds the footer only when none is present or on a new search, and always before
      // setAdapter. Clearing isNewsearch here makes later search pages append instead of replace.
      // A later page grows the shown list in place, so the attached adapter stays and the
      // handlers notify it.
      if (activeNewsAbstractsListView.getFooterViewsCount() < 1 || isNewsearch) {
        newsAbstractAdapter = new NewsAbstractAdapter(this, R.layout.news_item, newsAbstractList);
        isNewsearch = false;
        Log.d("NewsAbstractFooter", "Adding footer text ...");
        activeNewsAbstractsListView.addFooterView(footerItemView);
        activeNewsAbstractsListView.setAdapter(this.newsAbstractAdapter);
      }

      // The listener is set again on every call and captures this call's categoryName and list, so
      // paging continues the category bound last.
      activeNewsAbstractsListView
              .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("unchecked")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The footer row has no data item, so a null item means the footer was tapped;
                  // any other row opens its link and title in WebViewActivity.
                  NewsAbstractDAO selectedNewsAbstract = ((NewsAbstractDAO) parent.getAdapter().getItem(position));

                  if (selectedNewsAbstract != null) {
                    String url = selectedNewsAbstract.getLink();
                    String title = selectedNewsAbstract.getTitle();
                    Intent appIntent = new Intent(NewsAbstractActivity.this, WebViewActivity.class);
                    appIntent.putExtra("URL", url);
                    appIntent.putExtra("TITLE", title);
                    startActivity(appIntent);
                  } else {
                    TextView feedback = (TextView) findViewById(R.id.list_item_news_last_text);
                    int newsCount = newsAbstractList.size();
                    // More news is fetched only while the list holds at least NEWS_PAGINATION_SIZE
                    // items and fewer than ABSTRACT_NEWS_LIST_MAX_SIZE; otherwise the footer shows
                    // the max-news text and nothing is requested.
                    if (newsCount < NajdiConstants.ABSTRACT_NEWS_LIST_MAX_SIZE && newsCount >= NajdiConstants.NEWS_PAGINATION_SIZE) {
                      feedback.setText(R.string.show_more_news);
                      // show progress bar
                      ProgressBar progress = (ProgressBar) findViewById(R.id.newsItemProgressBar);
                      progress.setVisibility(View.VISIBLE);
                      // load more news for category
                      loadMoreNews(categoryName, newsCount);
                    } else {
                      feedback.setText(R.string.show_max_news);
                    }
                  }
                }
              });
    }
  }

  /**
   * Loads more news (rest service access) for specified category.
   *
   * @param categoryName
   * @param newsCount
   */
  private void loadMoreNews(final String categoryName, int newsCount) {
    // If search case we load more results based on old search query
    if ("Rezultati iskanja".equals(categoryName)) {
      // The current count is the offset of the next page, and the stored searchQuery repeats the
      // earlier search; replies go to the same handlers as the first page.
      najdiApi.findNewsAbstracts(newsSearchHandler, searchQuery, "", newsCount);
    } else {
      najdiApi.readNewsAbstracts(newsAbstractsHandler, categoryName, newsCount);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case DIALOG_CLUSTERS:
        // dialogClustersView is kept so onPrepareDialog can refresh the same dialog later.
        dialogClustersView = new ClusterDialog(this);
        dialog = dialogClustersView.openClustersDialog();
        break;
      default:
        break;
    }

    return dialog;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);

    // refresh dialog clusters list
    switch (id) {
      case DIALOG_CLUSTERS:
        // Runs before each showing, so the cluster list is refreshed even when the dialog is
        // reused; it relies on onCreateDialog having set dialogClustersView.
        dialogClustersView.refreshClustersListAdapter();
        break;
      default:
        break;
    }
  }

  @Override
  protected void setCurrentContext() {
    // Supplies this activity as the base class's current context.
    currentContext = this;
  }
}
