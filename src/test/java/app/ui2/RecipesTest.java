package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.activity.SearchRecipeActivity;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** J38/J39 by touch: the recipe tabs and search, a recipe added by hand or from a web page, the free limit of 5. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class RecipesTest {
    private String circle;
    private String email;

    @Before
    public void setUp() {
        Family.reset();
        circle = "circle-family-" + UUID.randomUUID();
        email = "owner-" + circle + "@family.example";
        Family.signIn(circle, email, "Tara");
    }

    /** A recipe as another device of the family stored it. */
    public static Recipe addRecipe(String circle, String email, String title, String ingredients) {
        Recipe r = new Recipe();
        r.circleID = circle;
        r.createUserID = email;
        r.title = title;
        r.ingredient = ingredients;
        r.createTime = System.currentTimeMillis();
        // The update time equals the creation time, as for a record never edited.
        r.lastUpdateTime = r.createTime;
        // The false flag stores the recipe as if it came from elsewhere rather than from this
        // screen.
        Family.store().insertRecipe(r, false, email, "Tara");
        return r;
    }

    /** A web page served from this test on 127.0.0.1 (status, html); returns its server. */
    static HttpServer serve(String path, int status, String page) throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        // A backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this path gets the same status and page, whatever its method or query.
        server.createContext(path, exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length is the count of UTF-8 bytes, not characters, so multi-byte text is not
            // cut short.
            exchange.sendResponseHeaders(status, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Main screen, Recipes; returns the main screen. */
    public static Activity recipes() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Recipes");
        return main;
    }

    static RecipeFragment fragment(Activity main) {
        // content_frame holds the fragment of the module now open, here the recipe list.
        return (RecipeFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The "+" button, then the button it opens. */
    static Activity add(Activity main, int button) {
        Ui.tap(fragment(main).floatingCollection.mainFab);
        Ui.tap(main.findViewById(button));
        return Ui.follow(5);
    }

    /** The recipe "+", "from a web page", the address typed and sent. */
    RecipeUrlActivity importFrom(String url) {
        Activity screen = add(recipes(), R.id.addurl);
        assertTrue(screen instanceof RecipeUrlActivity);
        Ui.type((EditText) screen.findViewById(R.id.edittext), url);
        // The view with this ID is the control that sends the typed address.
        Ui.tap(screen.findViewById(R.id.favarite_iv));
        return (RecipeUrlActivity) screen;
    }

    /** The next screen the app starts within 20 seconds. */
    static Intent started() {
        // Ui.nextStarted gives null when nothing starts in time, which the assertion turns into a
        // clear message.
        Intent next = Ui.nextStarted(20);
        assertNotNull("no screen was started", next);
        return next;
    }

    @Test
    public void eachTabShowsWhatItsNameSays() {
        addRecipe(circle, email, "pancakes", "");
        Recipe soup = addRecipe(circle, email, "Tomato soup", "");
        // Favorite users are e-mails separated by spaces. Soup lists the owner among them, while
        // cake below lists only someone else.
        soup.favoriteUser = "someone@family.example " + email;
        Family.store().updateRecipeFavorite(soup);
        Recipe cake = addRecipe(circle, email, "Apple cake", "");
        cake.favoriteUser = "someone@family.example";
        Family.store().updateRecipeFavorite(cake);
        Activity main = recipes();
        View pager = main.findViewById(R.id.viewpager);
        Ui.shot(main, "recipes-all");
        List<String> all = Ui.texts(pager);
        // The expected order is Apple cake, pancakes, Tomato soup, which is alphabetical ignoring
        // case. A case-sensitive order would put lowercase pancakes after Tomato soup.
        assertTrue(all.toString(), all.indexOf("Apple cake") >= 0 && all.indexOf("Apple cake") < all.indexOf("pancakes")
                && all.indexOf("pancakes") < all.indexOf("Tomato soup"));

        Ui.tapText(main.findViewById(R.id.tablayout), "Favorites");
        Family.settle(main);
        Ui.shot(main, "recipes-favorites");
        // The tab adapter keys its fragments by position as a string, and position 1 is Favorites.
        RecipeListFragment favorites = (RecipeListFragment) ((adapter.FragmentTabAdapter) fragment(main).viewPager.getAdapter()).getFragments().get("1");
        List<String> shown = Ui.texts(favorites.getView());
        // Only soup counts, because cake's favorite list lacks the owner.
        assertEquals(shown.toString(), 1, shown.size());
        assertEquals("Tomato soup", shown.get(0));
    }

    @Test
    public void searchFindsRecipesByTitleOrIngredient() {
        // Ingredients are joined with the import separator. Milk then matches two recipes by
        // ingredient, while soup matches one by title.
        addRecipe(circle, email, "Pancakes", "flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk");
        addRecipe(circle, email, "Tomato soup", "tomatoes");
        addRecipe(circle, email, "Porridge", "oats" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk");
        Activity main = recipes();
        Ui.tap(main.findViewById(R.id.search_rl));
        Activity search = Ui.follow(5);
        assertTrue(search instanceof SearchRecipeActivity);
        View list = search.findViewById(R.id.recyleview);
        Ui.type((EditText) search.findViewById(R.id.search_et), "soup");
        Family.settle(search);
        assertEquals(java.util.Collections.singletonList("Tomato soup"), Ui.texts(list));
        Ui.type((EditText) search.findViewById(R.id.search_et), "milk");
        Family.settle(search);
        assertEquals(java.util.Arrays.asList("Pancakes", "Porridge"), Ui.texts(list));
    }

    /** A search holding a bracket, as the title does, lists the recipe instead of breaking the list. */
    @Test
    public void searchWithABracketListsTheRecipe() {
        addRecipe(circle, email, "Chili (mild)", "beans");
        Activity main = recipes();
        Ui.tap(main.findViewById(R.id.search_rl));
        Activity search = Ui.follow(5);
        // The typed text is a prefix of the title ending in an unclosed bracket, and it must still
        // find exactly that recipe.
        Ui.type((EditText) search.findViewById(R.id.search_et), "chili (");
        Family.settle(search);
        assertEquals(java.util.Collections.singletonList("Chili (mild)"), Ui.texts(search.findViewById(R.id.recyleview)));
    }

    @Test
    public void recipeAddedByHandIsStoredAndListed() {
        Activity main = recipes();
        Activity screen = add(main, R.id.createrecipe);
        assertTrue(screen instanceof RecipeActivity);
        Ui.type((EditText) screen.findViewById(R.id.title_et), "Lemonade");
        ContactsTest.menu(screen, "Save");
        assertTrue(screen.isFinishing());
        ArrayList<Recipe> stored = Family.store().getRecipes(0, circle, email);
        assertEquals(1, stored.size());
        assertEquals("Lemonade", stored.get(0).title);
        assertEquals(email, stored.get(0).createUserID);
        assertEquals(1, stored.get(0).syncstatus);
        // Resuming the main screen refreshes the list, which must then contain the new title.
        Family.resume(main);
        Family.settle(main);
        Ui.withText(main.findViewById(R.id.viewpager), "Lemonade");
    }

    @Test
    public void recipeFromAWebPageIsReadAndStored() throws Exception {
        // The Recipe node is second in the JSON-LD graph, after a WebPage node, and the page title
        // Page must give way to its name Flatbread.
        String page = "<html><head><title>Page</title><script type=\"application/ld+json\">"
                + "{\"@context\":\"https://schema.org\",\"@graph\":[{\"@type\":\"WebPage\"},{\"@type\":\"Recipe\","
                + "\"name\":\"Flatbread\",\"description\":\"Quick bread\",\"recipeIngredient\":[\"2 cups flour\",\" 1 cup water \"],"
                + "\"recipeInstructions\":[{\"@type\":\"HowToStep\",\"text\":\"Mix.\"},{\"@type\":\"HowToStep\",\"text\":\"Bake.\"}]}]}"
                + "</script></head><body></body></html>";
        HttpServer server = serve("/flatbread", 200, page);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/flatbread";
            importFrom(url);
            Intent details = started();
            assertEquals(RecipeDetails.class.getName(), details.getComponent().getClassName());
            ArrayList<Recipe> stored = Family.store().getRecipes(0, circle, email);
            assertEquals(1, stored.size());
            Recipe recipe = stored.get(0);
            assertEquals(recipe.recipeID, details.getStringExtra("recipeID"));
            assertEquals("Flatbread", recipe.title);
            assertEquals(url, recipe.source);
            // The spaces around 1 cup water are trimmed, and the two ingredients are joined with
            // the separator.
            assertEquals("2 cups flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "1 cup water", recipe.ingredient);
            // Both HowToStep texts end up in the preparation, though their order is not checked.
            assertTrue(recipe.preparation.contains("Mix.") && recipe.preparation.contains("Bake."));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageWithoutRecipeDataIsStoredFromItsOpenGraphTags() throws Exception {
        // The page has no JSON-LD, so only the og:title and og:description tags are available to
        // fill the recipe.
        HttpServer server = serve("/stew", 200, "<html><head><title>Site</title>"
                + "<meta property=\"og:title\" content=\"Beef stew\"><meta property=\"og:description\" content=\"Slow\">"
                + "</head><body></body></html>");
        try {
            importFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/stew");
            assertEquals(RecipeDetails.class.getName(), started().getComponent().getClassName());
            Recipe recipe = Family.store().getRecipes(0, circle, email).get(0);
            assertEquals("Beef stew", recipe.title);
            assertEquals("Slow", recipe.description);
            // With no ingredients found, the stored value is the empty string, not null.
            assertEquals("", recipe.ingredient);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageThatCannotBeReadStoresNothing() throws Exception {
        HttpServer server = serve("/gone", 404, "<html><body>Not found</body></html>");
        try {
            RecipeUrlActivity screen = importFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/gone");
            // Waits up to 20 seconds for loading to end, since the fetch completes away from the
            // test thread.
            Ui.waitFor("the page", () -> !screen.loading, 20);
            assertEquals(screen.getString(R.string.checkinternet), ShadowToast.getTextOfLatestToast());
            assertTrue(Family.store().getRecipes(0, circle, email).isEmpty());
            // A wait of 0 checks that nothing was started at all.
            assertNull(Ui.nextStarted(0));
            // The address screen stays open so the user can try again.
            assertTrue(!screen.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sixthRecipeOpensThePaywallForAFreeFamily() {
        // Five stored recipes reach the free limit, so the floating button starts the paywall
        // instead of opening its menu.
        for (int i = 1; i <= 5; i++) {
            addRecipe(circle, email, "Recipe " + i, "");
        }
        Activity main = recipes();
        Ui.tap(fragment(main).floatingCollection.mainFab);
        Intent paywall = started();
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(16, paywall.getIntExtra("from", -1));
        assertEquals(6, paywall.getIntExtra("clickbuytype", -1));
    }

    @Test
    public void fifthRecipeCanStillBeAddedByAFreeFamily() {
        // Four stored recipes leave room for a fifth, the boundary next to the paywall test above.
        for (int i = 1; i <= 4; i++) {
            addRecipe(circle, email, "Recipe " + i, "");
        }
        Activity main = recipes();
        assertTrue(add(main, R.id.createrecipe) instanceof RecipeActivity);
    }

    /** A family member whose e-mail holds the owner's: the recipe they marked is not the owner's favorite. */
    @Test
    public void favoritesOfAMemberWhoseEmailHoldsTheOwnersAreNotTheOwners() {
        Recipe soup = addRecipe(circle, email, "Tomato soup", "");
        soup.favoriteUser = email;
        Family.store().updateRecipeFavorite(soup);
        Recipe cake = addRecipe(circle, email, "Apple cake", "");
        // This e-mail contains the owner's e-mail as a substring. Only a whole entry may count as
        // the owner's favorite.
        cake.favoriteUser = "co" + email;
        Family.store().updateRecipeFavorite(cake);
        Activity main = recipes();
        Ui.tapText(main.findViewById(R.id.tablayout), "Favorites");
        Family.settle(main);
        RecipeListFragment favorites = (RecipeListFragment) ((adapter.FragmentTabAdapter) fragment(main).viewPager.getAdapter()).getFragments().get("1");
        assertEquals(java.util.Collections.singletonList("Tomato soup"), Ui.texts(favorites.getView()));
    }

    @Test
    public void addFromAWebPageStillOpensAfterVisitingFavorites() {
        Activity main = recipes();
        Ui.tapText(main.findViewById(R.id.tablayout), "Favorites");
        Family.settle(main);
        Ui.tapText(main.findViewById(R.id.tablayout), "All");
        Family.settle(main);
        // Visiting Favorites and coming back to All must leave the floating menu able to open the
        // web-page import.
        assertTrue(add(main, R.id.addurl) instanceof RecipeUrlActivity);
    }
}
