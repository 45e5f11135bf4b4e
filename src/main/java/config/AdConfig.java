package config;

/**
 * Settings of an ad platform; the rewarded-video platform takes it but reads nothing from it.
 */
public class AdConfig {
}
