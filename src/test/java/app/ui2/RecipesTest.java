package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.activity.RecipeUrlActivity;
import com.obrevio.melleria.activity.SearchRecipeActivity;
import com.obrevio.melleria.dao.Recipe;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.ui2.ContactsTest.FamilyKit;

/** J38/J39: browsing and searching recipes, adding one by hand or from a web page, the free limit of 5. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    static Recipe addRecipe(String title, String ingredients) {
        Recipe r = new Recipe();
        r.circleID = FamilyKit.CIRCLE;
        r.createUserID = FamilyKit.EMAIL;
        r.title = title;
        r.ingredient = ingredients;
        r.createTime = System.currentTimeMillis();
        r.lastUpdateTime = r.createTime;
        FamilyKit.store().insertRecipe(r, false, FamilyKit.EMAIL, "Tara");
        return r;
    }

    /** A web page served from this test on 127.0.0.1 (status, html); returns its server. */
    static HttpServer serve(String path, int status, String page) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Recipe "+" then "from URL", the address typed and confirmed. */
    static RecipeUrlActivity importFrom(String url) {
        MainActivity main = FamilyKit.mainOn(15);
        ((RecipeFragment) main.currentFragment).addUrlButton.performClick();
        Intent fromUrl = FamilyKit.nextStarted();
        assertEquals(RecipeUrlActivity.class.getName(), fromUrl.getComponent().getClassName());
        RecipeUrlActivity screen = Robolectric.buildActivity(RecipeUrlActivity.class, fromUrl).setup().get();
        screen.binding.edittext.setText(url);
        screen.binding.favariteIv.performClick();
        return screen;
    }

    @Test
    public void tabsListAllRecipesByNameAndTheUsersFavorites() {
        FamilyKit.signIn();
        addRecipe("pancakes", "");
        Recipe soup = addRecipe("Tomato soup", "");
        soup.isFavorite = 1;
        soup.favoriteUser = "someone@family.example " + FamilyKit.EMAIL;
        FamilyKit.store().updateRecipeFavorite(soup);
        Recipe cake = addRecipe("Apple cake", "");
        cake.favoriteUser = "someone@family.example";
        FamilyKit.store().updateRecipeFavorite(cake);
        MainActivity main = FamilyKit.mainOn(15);
        RecipeFragment recipes = (RecipeFragment) main.currentFragment;
        adapter.FragmentTabAdapter tabs = (adapter.FragmentTabAdapter) recipes.viewPager.getAdapter();

        RecipeListFragment all = (RecipeListFragment) tabs.getFragments().get("0");
        ArrayList<String> titles = new ArrayList<>();
        for (Recipe r : all.recipes) {
            titles.add(r.title);
        }
        assertEquals(java.util.Arrays.asList("Apple cake", "pancakes", "Tomato soup"), titles);
        assertEquals(3, all.recyclerView.getAdapter().getItemCount());

        recipes.viewPager.setCurrentItem(1);
        FamilyKit.idle();
        RecipeListFragment favorites = (RecipeListFragment) tabs.getFragments().get("1");
        assertEquals(1, favorites.recipes.size());
        assertEquals("Tomato soup", favorites.recipes.get(0).title);
    }

    @Test
    public void searchFindsRecipesByTitleOrIngredient() {
        FamilyKit.signIn();
        addRecipe("Pancakes", "flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk");
        addRecipe("Tomato soup", "tomatoes");
        addRecipe("Porridge", "oats" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk");
        MainActivity main = FamilyKit.mainOn(15);
        RecipeFragment recipes = (RecipeFragment) main.currentFragment;
        recipes.searchLayout.performClick();
        Intent search = FamilyKit.nextStarted();
        assertEquals(SearchRecipeActivity.class.getName(), search.getComponent().getClassName());

        SearchRecipeActivity screen = Robolectric.buildActivity(SearchRecipeActivity.class, search).setup().get();
        screen.searchEdit.setText("soup");
        FamilyKit.idle();
        assertEquals(1, screen.recipes.size());
        assertEquals("Tomato soup", screen.recipes.get(0).title);
        screen.searchEdit.setText("milk");
        FamilyKit.idle();
        assertEquals(2, screen.recipes.size());
    }

    @Test
    public void recipeAddedByHandIsStoredForSync() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(15);
        ((RecipeFragment) main.currentFragment).createRecipeButton.performClick();
        Intent create = FamilyKit.nextStarted();
        assertEquals(RecipeActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(0, create.getIntExtra("neworupdate", -1));

        RecipeActivity screen = Robolectric.buildActivity(RecipeActivity.class, create).setup().get();
        screen.binding.titleEt.setText("Lemonade");
        shadowOf(screen).clickMenuItem(RecipeActivity.SAVE_ITEM);

        assertTrue(screen.isFinishing());
        ArrayList<Recipe> stored = FamilyKit.store().getRecipes(0, FamilyKit.CIRCLE, FamilyKit.EMAIL);
        assertEquals(1, stored.size());
        assertEquals("Lemonade", stored.get(0).title);
        assertEquals(FamilyKit.EMAIL, stored.get(0).createUserID);
        assertEquals(1, stored.get(0).syncstatus);
    }

    @Test
    public void recipeFromAWebPageIsReadAndStored() throws Exception {
        FamilyKit.signIn();
        String page = "<html><head><title>Page</title><script type=\"application/ld+json\">"
                + "{\"@context\":\"https://schema.org\",\"@graph\":[{\"@type\":\"WebPage\"},{\"@type\":\"Recipe\","
                + "\"name\":\"Flatbread\",\"description\":\"Quick bread\",\"recipeIngredient\":[\"2 cups flour\",\" 1 cup water \"],"
                + "\"recipeInstructions\":[{\"@type\":\"HowToStep\",\"text\":\"Mix.\"},{\"@type\":\"HowToStep\",\"text\":\"Bake.\"}]}]}"
                + "</script></head><body></body></html>";
        HttpServer server = serve("/flatbread", 200, page);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/flatbread";
            importFrom(url);
            Intent details = FamilyKit.waitForStart(RecipeDetails.class);

            ArrayList<Recipe> stored = FamilyKit.store().getRecipes(0, FamilyKit.CIRCLE, FamilyKit.EMAIL);
            assertEquals(1, stored.size());
            Recipe recipe = stored.get(0);
            assertEquals(recipe.recipeID, details.getStringExtra("recipeID"));
            assertEquals("Flatbread", recipe.title);
            assertEquals(url, recipe.source);
            assertEquals("2 cups flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "1 cup water", recipe.ingredient);
            assertTrue(recipe.preparation.contains("Mix.") && recipe.preparation.contains("Bake."));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sixthRecipeOpensThePaywallForAFreeFamily() {
        FamilyKit.signIn();
        for (int i = 1; i <= 5; i++) {
            addRecipe("Recipe " + i, "");
        }
        MainActivity main = FamilyKit.mainOn(15);
        RecipeFragment recipes = (RecipeFragment) main.currentFragment;
        recipes.floatingCollection.mainFab.performClick();

        Intent paywall = FamilyKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(16, paywall.getIntExtra("from", -1));
        assertEquals(6, paywall.getIntExtra("clickbuytype", -1));
    }

    @Test
    public void fifthRecipeCanStillBeAddedByAFreeFamily() {
        FamilyKit.signIn();
        for (int i = 1; i <= 4; i++) {
            addRecipe("Recipe " + i, "");
        }
        MainActivity main = FamilyKit.mainOn(15);
        RecipeFragment recipes = (RecipeFragment) main.currentFragment;
        recipes.floatingCollection.mainFab.performClick();
        FamilyKit.idle();

        assertTrue(recipes.floatingCollection.expanded);
        assertEquals(null, shadowOf(FamilyKit.app() instanceof android.app.Application ? (android.app.Application) FamilyKit.app() : null).getNextStartedActivity());
    }

    @Test
    public void pageWithoutRecipeDataIsStoredFromItsOpenGraphTags() throws Exception {
        FamilyKit.signIn();
        HttpServer server = serve("/stew", 200, "<html><head><title>Site</title>"
                + "<meta property=\"og:title\" content=\"Beef stew\"><meta property=\"og:description\" content=\"Slow\">"
                + "</head><body></body></html>");
        try {
            importFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/stew");
            FamilyKit.waitForStart(RecipeDetails.class);
            Recipe recipe = FamilyKit.store().getRecipes(0, FamilyKit.CIRCLE, FamilyKit.EMAIL).get(0);
            assertEquals("Beef stew", recipe.title);
            assertEquals("Slow", recipe.description);
            assertEquals("", recipe.ingredient);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageThatCannotBeReadStoresNothing() throws Exception {
        FamilyKit.signIn();
        HttpServer server = serve("/gone", 404, "<html><body>Not found</body></html>");
        try {
            RecipeUrlActivity screen = importFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/gone");
            FamilyKit.waitFor(() -> !screen.loading);
            assertEquals(screen.getString(com.obrevio.melleria.R.string.checkinternet),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(FamilyKit.store().getRecipes(0, FamilyKit.CIRCLE, FamilyKit.EMAIL).isEmpty());
            assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(!screen.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
