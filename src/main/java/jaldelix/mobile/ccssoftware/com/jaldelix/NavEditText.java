/*
 * An edit text that selects the n-th entry of its sections list by locating each section, in
 * order, within its text.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class NavEditText extends AppCompatEditText {
    public List<String> sections = new ArrayList<String>();

    public NavEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectSection(int numSection){
        String text = this.getText().toString();
        if (sections != null && sections.size() > 0) {
            int begin = 0;
            int offset = 0;
            int startIndex = 0;
            int endIndex = 0;

            // Each section is searched only after the end of the previous match, so repeated
            // strings map to successive occurrences. For text "ab cd ab" with sections
            // ["ab","ab"], section 1 finds begin 4 in " cd ab" and selects 6 to 8.
            for (int i = 0; i < sections.size(); i++) {
                begin = text.indexOf(sections.get(i));
                offset = begin + sections.get(i).length();
                if (text.length() > offset) {
                    text = text.substring(offset);
                }
                // The remaining text starts at the end of the previous section
                startIndex = endIndex + begin;
                endIndex = startIndex + sections.get(i).length();

                // If numSection is past the last index, the loop runs to the end and the last
                // section is selected.
                if (numSection == i) {
                    break;
                }
            }

            this.setSelection(startIndex, endIndex);
        }
    }

    /**
     * Returns a new array, so changes to it do not alter the list.
     */
    public String[] getSections() {
        return sections.toArray(new String[0]);
    }
}
