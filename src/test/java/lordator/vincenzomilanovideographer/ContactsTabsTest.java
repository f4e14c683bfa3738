/*
 * Checks the about and contacts tabs against AppTest's default answers. The tests confirm that the
 * bio's HTML renders with its bold span and that the info fields and review rows are filled. They
 * also check that each contact row starts the expected Intent, and that scrolling a long review
 * list hides and then restores the bottom navigation.
 */
package lordator.vincenzomilanovideographer;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTabsTest extends AppTest {

    private String text(final int id) {
        // Looks the id up in the whole activity, so it finds the view of whichever tab is
        // currently shown.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent tapRow(final int id) {
        activity.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them, and each call consumes
        // one recorded start, so every tap is read before the next.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheBioWithItsMarkupRendered() throws Exception {
        launch();
        selectTab(R.id.about);
        // The about answer arrives asynchronously, so the test waits until the bio has text.
        waitUntil(() -> text(R.id.bio).length() > 0);

        TextView bio = activity.findViewById(R.id.bio);
        assertEquals("Videographer in Milan", bio.getText().toString().trim());
        // The bold tag wraps "Videographer", which is 12 characters, so the range 0 to 12 must
        // hold a bold StyleSpan.
        StyleSpan[] bold = ((Spanned) bio.getText()).getSpans(0, 12, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
    }

    @Test
    public void contactsShowTheInfoAndTheReviews() throws Exception {
        launch();
        selectTab(R.id.contatti);
        // The reviews and the info come from separate requests that can finish at different times,
        // so each is awaited on its own.
        RecyclerView reviews = loadedList(2);
        waitUntil(() -> text(R.id.phone).startsWith("+"));

        assertEquals("+39 02 123", text(R.id.phone));
        assertEquals("info@video.example", text(R.id.email));
        assertEquals("Via Roma 1 Milano", text(R.id.address));
        // Child 1 is the second review row, which matches the second entry of the default answer.
        TextView review = reviews.getChildAt(1).findViewById(R.id.review);
        TextView author = reviews.getChildAt(1).findViewById(R.id.author);
        assertEquals("So kind", review.getText().toString());
        assertEquals("Luca", author.getText().toString());
    }

    @Test
    public void contactRowsStartTheirActions() throws Exception {
        launch();
        selectTab(R.id.contatti);
        waitUntil(() -> text(R.id.phone).startsWith("+"));

        Intent dial = tapRow(R.id.phone_info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+39 02 123", dial.getDataString());
        Intent mail = tapRow(R.id.email_info);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@video.example", mail.getDataString());
        Intent map = tapRow(R.id.location_info);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.co.in/maps?q=Via Roma 1 Milano", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        Intent privacy = tapRow(R.id.privacy_info);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy-policy.example/privacy.html", privacy.getDataString());
    }

    @Test
    public void scrollingTheReviewsHidesThenShowsTheBottomNavigation() throws Exception {
        // Thirty reviews overflow the screen, so scrollBy can actually move the list.
        StringBuilder reviews = new StringBuilder("{\"reviews\": [");
        for (int i = 0; i < 30; i++) {
            reviews.append(i > 0 ? "," : "").append("{\"review\": \"Great\", \"author\": \"A").append(i).append("\"}");
        }
        // Overwritten before launch, so the dispatcher serves it from the first request.
        answers.put("/reviews", reviews.append("]}").toString());
        launch();
        selectTab(R.id.contatti);

        assertScrollHidesNavigation(loadedList(30));
    }
}
