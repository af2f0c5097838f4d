package minovia.weeglo.net;

import android.content.ContentResolver;
import android.net.Uri;

/** Names of the question bank that ExamProvider serves. */
public final class ExamContract {

    /** The provider's authority is the package name. */
    public static final String CONTENT_AUTHORITY = "minovia.weeglo.net";

    private ExamContract() {
    }

    public static final class QuestionsTable {

        public static final String TABLE_NAME = "exam_questions";

        /** content://minovia.weeglo.net/exam_questions: every question; with /<id> appended, one. */
        public static final Uri CONTENT_URI =
                Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CONTENT_AUTHORITY + "/" + TABLE_NAME);

        /** The types that EditorActivity's INSERT and EDIT intent filters name in the manifest. */
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY + "." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY + "." + TABLE_NAME;
    }
}
