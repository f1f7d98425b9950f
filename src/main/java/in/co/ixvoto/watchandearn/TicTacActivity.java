/*
 * Shows the tic-tac-toe menu layout, and playSinglePGame opens PlayGameWithComputer.
 */
package in.co.ixvoto.watchandearn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class TicTacActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tictac);

    }

    public void playSinglePGame(View view) {
        Intent intent = new Intent(this, PlayGameWithComputer.class);
        // Starts only when the package manager resolves the intent, so an unresolved activity is
        // skipped instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }
}
