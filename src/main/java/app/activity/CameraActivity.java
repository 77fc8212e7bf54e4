package app.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The camera screen as the filter and tutorial adapters know it; MainActivity is this activity.
 */
public abstract class CameraActivity extends AppCompatActivity {
}
