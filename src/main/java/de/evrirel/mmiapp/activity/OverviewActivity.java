package de.evrirel.mmiapp.activity;

/**
 * @see AbstractOverviewActivity
 */
public class OverviewActivity extends AbstractOverviewActivity {
}
