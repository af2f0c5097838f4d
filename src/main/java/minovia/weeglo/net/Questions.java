/*
 * Holds one row of exam_questions, built by ExamDbHelper.readQuestions with arguments in the
 * table's column order. It has a getter per field and no setters. It also supplies the fixed
 * subject list whose positions the catalog and editor spinners use.
 */
package minovia.weeglo.net;

/**
 * One exam question as it is stored in the exam_questions table.
 */
public class Questions {

    private String mQuestion;
    /**
     * Read from an INTEGER column; the test data and the editor's prompt use -1 for a question
     * with no image.
     */
    private int mQuestionImageResourceId;
    private String mOption1;
    private String mOption2;
    private String mOption3;
    private String mOption4;
    /**
     * Ranges 1 to 4, matching option1 to option4; ExamActivity compares it with the chosen
     * button's index plus one.
     */
    private int mAnswerNr;
    private String answerDetails;
    private String questionYearlyFrequency;
    private String mImageUrlQuestion;
    private String mImageUrlDashboard;
    private String mImageUrlAnswerDetails;
    private String category;

    /**
     * Every argument is stored as given, nulls included.
     */
    public Questions(String question, int questionImageResourceId, String option1, String option2,
                     String option3, String option4, int answerNr, String answerDetails,
                     String questionYearlyFrequency, String imageUrlQuestion,
                     String imageUrlDashboard, String imageUrlAnswerDetails, String category) {
        mQuestion = question;
        mQuestionImageResourceId = questionImageResourceId;
        mOption1 = option1;
        mOption2 = option2;
        mOption3 = option3;
        mOption4 = option4;
        mAnswerNr = answerNr;
        this.answerDetails = answerDetails;
        this.questionYearlyFrequency = questionYearlyFrequency;
        mImageUrlQuestion = imageUrlQuestion;
        mImageUrlDashboard = imageUrlDashboard;
        mImageUrlAnswerDetails = imageUrlAnswerDetails;
        this.category = category;
    }

    public String getmQuestion() {
        return mQuestion;
    }

    public int getmQuestionImageResourceId() {
        return mQuestionImageResourceId;
    }

    public String getmOption1() {
        return mOption1;
    }

    public String getmOption2() {
        return mOption2;
    }

    public String getmOption3() {
        return mOption3;
    }

    public String getmOption4() {
        return mOption4;
    }

    public int getmAnswerNr() {
        return mAnswerNr;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public String getQuestionYearlyFrequency() {
        return questionYearlyFrequency;
    }

    public String getmImageUrlQuestion() {
        return mImageUrlQuestion;
    }

    public String getmImageUrlDashboard() {
        return mImageUrlDashboard;
    }

    public String getmImageUrlAnswerDetails() {
        return mImageUrlAnswerDetails;
    }

    public String getCategory() {
        return category;
    }

    /** "Select Subject" comes first and stands for no choice; the subjects follow. */
    public static String[] getAllCategories() {
        // Positions matter: index 0 stands for no choice and Biology is at index 3, which the
        // tests select by number. A new array is built on each call.
        return new String[]{
                "Select Subject",
                "Mathematics",
                "English",
                "Biology",
                "Chemistry",
                "Physics"
        };
    }
}
