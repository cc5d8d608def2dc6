/*
 * Room entity holding the user's settings as embedded groups: home and work addresses, the chosen
 * city and the linked account. Embedded fields flatten into columns of the settings table, which
 * the DAO's UPDATE queries write by name.
 */
package com.garnelor.manjago.settings.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Settings {

    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * The prefix turns Address.name into home_name and so on, which is how updateHome and
     * updateWork address the two copies.
     */
    @Embedded(prefix = "home_")
    public Address homeAddress;

    @Embedded(prefix = "work_")
    public Address workAddress;

    @Embedded
    public City city;

    @Embedded
    public ManjalinkAccount manjalinkAccount;

    public static class Address {

        public String name;
        public String description;
        public double latitude;
        public double longitude;

    }

    /**
     * Its id maps to city_id, the column that SettingsFull joins stop types and trip modes on.
     */
    public static class City {
        @ColumnInfo(name = "city_id")
        public int id;
        @ColumnInfo(name = "city_name")
        public String name;
        @ColumnInfo(name = "city_country")
        public String country;
        @ColumnInfo(name = "city_image")
        public String image;
        @ColumnInfo(name = "city_latitude")
        public double latitude;
        @ColumnInfo(name = "city_longitude")
        public double longitude;
        @ColumnInfo(name = "city_north_east_latitude")
        public double northEastLatitude;
        @ColumnInfo(name = "city_north_east_longitude")
        public double northEastLongitude;
        @ColumnInfo(name = "city_south_west_latitude")
        public double southWestLatitude;
        @ColumnInfo(name = "city_south_west_longitude")
        public double southWestLongitude;
    }

    /**
     * When all five columns are NULL, as after clearManjalinkAccount, Room reads manjalinkAccount
     * back as null.
     */
    public static class ManjalinkAccount {
        @ColumnInfo(name = "manjalink_id")
        public String manjalinkId;
        @ColumnInfo(name = "manjalink_full_name")
        public String manjalinkFullName;
        @ColumnInfo(name = "manjalink_email")
        public String manjalinkEmail;
        @ColumnInfo(name = "manjalink_mobile")
        public String manjalinkMobile;
        @ColumnInfo(name = "manjalink_session")
        public String manjalinkSession;
    }
}
