/*
 * The entry screen: it has a single button that opens CatalogActivity.
 */
package minovia.weeglo.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher's screen, and the initial activity that signing out returns to. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button buttonOpenCatalog = findViewById(R.id.button_open_catalog);
        buttonOpenCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is not finished, so it stays beneath the catalog on the back stack.
                startActivity(new Intent(MainActivity.this, CatalogActivity.class));
            }
        });
    }
}
