package com.miralio.activities;

// Placeholder until the sign-in lands: only the target of the menus' protected items.
public class UserLogin extends AveActivity {
}
