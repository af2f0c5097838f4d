/*
 * Shows the exam dashboard: a banner image, the last score and percentage, a subject picker, and
 * buttons to start an exam or upgrade. onCreate works in order: it reads the newest banner URL
 * from the questions content provider into the url field before Picasso loads it, restores the
 * saved score from SharedPreferences, and counts the local questions to decide whether the upgrade
 * button appears. Starting an exam launches ExamActivity for a result, and onActivityResult passes
 * the returned score and question count to updateLastScore, which shows and saves them for the
 * next loadLastScore. The options menu opens a help page or signs out of Google and Facebook.
 */
package minovia.weeglo.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CatalogActivity extends AppCompatActivity {

    private TextView imageIdView;
    private TextView lastScoreView;
    private TextView something_something_view;
    private Spinner spinner_category_catalog_view;
    /**
     * Set as a side effect of loadDashboardImageUrlNew and read by Picasso in onCreate; it stays
     * null if the provider returns no rows.
     */
    private String url;

    /** SharedPreferences files name for lastscore and last_test_percentage */
    public static final String SHARED_PREFS = "sharedPrefs";
    /** Key values to retrieve shared preference for score*/
    public static final String KEY_LASTSCORE = "keyLastScore";
    /**Key value for last test percentage */
    private static final String KEY_LASTSCORE_PERCENTAGE = "keyLastscorePercentage";

    /**
     * Intent extra key under which startExam passes the chosen subject to ExamActivity.
     */
    public static final String EXTRA_CATEGORY = "extraCategory";

    /**Variables used in logging */
    private String TAG = getClass().getSimpleName();
    /** Question list */
    private ArrayList<Questions> questionList;
    /**Total number of questions */
    private int questionCountTotal;

    /**
     * Request code matched in onActivityResult so that only the exam's result updates the score.
     */
    private static final int REQUEST_CODE_EXAM = 1;

    /** Last score variables */
    private int lastScore;
    private TextView last_test_percentage_view;
    /**
     * Whole-number percentage saved under KEY_LASTSCORE_PERCENTAGE; updateLastScore gets it from
     * the float with Math.round.
     */
    private int last_test_percentage_decimal_converted_to_int;
    Float last_test_percentage_decimal;
    private int last_test_percentage;

    ImageView imageView;

    /**upgrade_for_more_access Button */
    Button upgrade_for_more_access;

    GoogleSignInClient mGoogleSignInClient;
    MenuItem sign_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);


        // Connectivity only chooses the Picasso placeholder drawable; both branches fetch the same
        // URL, so the load is attempted even when offline.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            imageView = findViewById(R.id.imageViewDashboard);
            imageIdView = findViewById(R.id.imageIdView);
            // Must run before Picasso.load because it fills the url field; resize and then
            // centerCrop scale the banner to 1000 by 550 pixels and crop any overflow.
            loadDashboardImageUrlNew();
            Picasso.get()
                    .load(url)
                    .resize(1000, 550)
                    .centerCrop()
                    .placeholder(R.drawable.ic_empty_glass)
                    .error(R.drawable.ic_error_black)
                    .into(imageView);

        } else {
            imageView = findViewById(R.id.imageViewDashboard);
            imageIdView = findViewById(R.id.imageIdView);
            loadDashboardImageUrlNew();
            Picasso.get()
                    .load(url)
                    .resize(1000, 550)
                    .centerCrop()
                    .placeholder(R.drawable.ic_signal_cellular_connected_no_internet)
                    .error(R.drawable.ic_error_black)
                    .into(imageView);
        }

        lastScoreView = findViewById(R.id.last_test_score_view);
        last_test_percentage_view = findViewById(R.id.last_test_percentage_view);

        spinner_category_catalog_view = findViewById(R.id.spinner_category_catalog_view);
        // The spinner is filled here, before startExam reads its selection.
        loadCategories();

        loadLastScore();

        questionList = ExamDbHelper.getInstance(this).getAllQuestions();
        questionCountTotal = questionList.size();

        upgrade_for_more_access = findViewById(R.id.upgrade_for_more_access);
        // Threshold on the local question count: with 100 questions the upgrade button becomes
        // visible and clickable, while with 101 it keeps whatever visibility the layout declares.
        if (questionCountTotal <= 100){
            upgrade_for_more_access.setVisibility(View.VISIBLE);
            upgrade_for_more_access.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CatalogActivity.this, UpgradeActivity.class);
                    startActivity(intent);
                }
            });
        }

        something_something_view = findViewById(R.id.something_something_view);

        Button buttonStartExam = findViewById(R.id.button_start_exam);
        buttonStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExam();
            }
        });

        //connecting and initializing view with which menu item is used for sign out
        sign_out = (MenuItem) findViewById(R.id.sign_out_menu);

        //configure google signin
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Client kept for signOut, built from the default sign-in options with email requested.
        mGoogleSignInClient = GoogleSignIn.getClient(this,gso);
    }

    private void signOut(){
        // The listener is not bound to this activity, so it still runs when the browser has
        // stopped this screen. On completion it opens MainActivity and closes this screen.
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Toast.makeText(CatalogActivity.this, "Successfully signed out", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CatalogActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Launches ExamActivity for a result with the spinner's current text as EXTRA_CATEGORY; the
     * answer comes back to onActivityResult under REQUEST_CODE_EXAM.
     */
    private void startExam() {
        Log.i(TAG, "CatalogActivity... exam started.");
        Intent intent = new Intent(CatalogActivity.this, ExamActivity.class);
        String selectedCategory = spinner_category_catalog_view.getSelectedItem().toString();
        if (selectedCategory == "Select Subject"){
            Toast.makeText(this,"Please select a subject to begin.", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra(EXTRA_CATEGORY, selectedCategory);
            startActivityForResult(intent, REQUEST_CODE_EXAM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished exam (request code 1 with RESULT_OK) changes the score; a cancelled exam
        // leaves the saved values as they were. Missing extras read as 0.
        if (requestCode == REQUEST_CODE_EXAM) {
            if (resultCode == RESULT_OK) {
                int score = data.getIntExtra("extraScore", 0);
                int theTotal = data.getIntExtra("keyQuestionCountForPercentageCalculation",0);
                updateLastScore(score, theTotal);
            }
        }
    }

    /**
     * Computes the percentage as a float, e.g. score 7 of total 9 gives 77.77778, which shows as
     * 78% and is saved as 78 next to the raw score of 7.
     */
    private void updateLastScore(int score, int theTotal) {
        lastScore = score;
        last_test_percentage_decimal = ((float) score / theTotal) * 100;
        BigDecimal decimal = round(last_test_percentage_decimal, 0);
        // A zero score, or no rounded value, shows a plain 0% instead of the computed figure.
        if(lastScore == 0 || decimal == null){
            last_test_percentage_view.setText("0%");
        }else{
            last_test_percentage_view.setText(" "+decimal+"%");
        }
        // Math.round on a float yields an int, so 77.77778 becomes 78, the value that gets saved.
        last_test_percentage_decimal_converted_to_int= Math.round(last_test_percentage_decimal);

        lastScoreView.setText(" "+lastScore);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(KEY_LASTSCORE, lastScore);
        editor.putInt(KEY_LASTSCORE_PERCENTAGE,last_test_percentage_decimal_converted_to_int);
        // apply writes in the background; loadLastScore reads these same two keys on the next
        // onCreate.
        editor.apply();
    }

    /**
     * Restores what updateLastScore saved; both keys default to 0 before any exam, which shows a
     * score of 0 and 0%.
     */
    private void loadLastScore(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        lastScore = sharedPreferences.getInt(KEY_LASTSCORE, 0);

        lastScoreView.setText(" "+lastScore);

        last_test_percentage_decimal_converted_to_int = sharedPreferences.getInt(KEY_LASTSCORE_PERCENTAGE, 0);

        // The saved percentage is already whole, so rounding only drops the trailing .0: 78
        // becomes 78.0f and then BigDecimal 78.
        last_test_percentage_decimal = (float) last_test_percentage_decimal_converted_to_int;
        BigDecimal decimal = round(last_test_percentage_decimal,0);
        // As in updateLastScore, the percentage is shown only when the saved score is non-zero.
        if(lastScore != 0 ){
            last_test_percentage_view.setText(" "+decimal+"%");
        }else{
            last_test_percentage_view.setText("0%");
        }
    }

    /**
     * Builds the BigDecimal from the float's decimal string rather than its exact binary value, so
     * round(12.345f, 2) gives 12.35 and round(77.77778f, 0) gives 78.
     */
    public static BigDecimal round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        // ROUND_HALF_UP moves ties away from zero: 2.5 becomes 3 and -2.5 becomes -3.
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    /**
     * Spinner entries come straight from Questions.getAllCategories in array order, and the
     * spinner starts on the first entry until the user picks another.
     */
    private void loadCategories() {
        String[] categories = Questions.getAllCategories();
        ArrayAdapter<String> adapterCategories = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, categories);
        adapterCategories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_category_catalog_view.setAdapter(adapterCategories);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catalog, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both cases go on to call super, and its result is returned for every item.
        switch (id) {
            case R.id.help_menu:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://exam-app.example/index.php/apps/"));
                startActivity(intent);
                break;
            // signOut only starts the Google sign-out, whose listener runs later, while the
            // Facebook logout and the browser launch run at once.
            case R.id.sign_out_menu:
                signOut();
                LoginManager.getInstance().logOut();
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://exam-app.example/index.php/apps/"));
                startActivity(intent2);

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the dashboard image url */
    private String loadDashboardImageUrlNew() {

        SQLiteDatabase db = ExamDbHelper.getInstance(this).getReadableDatabase();

        String[] projection = {
                BaseColumns._ID,
                "imageUrlDashboard",
        };

        // How you want the results sorted in the resulting Cursor
        String sortOrder = BaseColumns._ID + " DESC";

        // Rows come highest _ID first, so moveToFirst lands on the newest row and only that row's
        // URL is used.
        Cursor cursor = getContentResolver().query(
                ExamContract.QuestionsTable.CONTENT_URI,   // The content to query
                projection,     // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,           // The values for the WHERE clause
                sortOrder               // The sort order
        );

        if (cursor.moveToFirst()){
            //take the first row and read off the image url
            String emptyIfOnlineRetrieved = "";
            // Concatenating a null column gives the text null, not an empty string, so the isNull
            // check is what catches a missing URL.
            url = emptyIfOnlineRetrieved
                    + cursor.getString(cursor.getColumnIndex("imageUrlDashboard"));
            if(url.isEmpty() || cursor.isNull(cursor.getColumnIndex("imageUrlDashboard"))){
                // A fallback image together with the label ide0 marks that no stored URL was
                // found.
                url = "http://exam-app.example/wp-content/uploads/2019/04/placeholder-1024x683.jpg";

                emptyIfOnlineRetrieved = "ide0";
                imageIdView.setText(emptyIfOnlineRetrieved);
            }else{
                // The label is ide followed by the row's ID, e.g. row 12 shows ide12.
                emptyIfOnlineRetrieved = "ide";
                emptyIfOnlineRetrieved += cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                imageIdView.setText(emptyIfOnlineRetrieved);
            }
        } else {
            Log.i(TAG, "Catalog Activity...loadDashboardImageUrlNew.. error in query.");
        }
        // The cursor is closed on both paths; onCreate ignores the return value and reads the url
        // field instead.
        cursor.close();
        return url;
    }
}
