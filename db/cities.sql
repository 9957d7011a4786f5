-- The city database shipped as src/main/assets/linpus_weather_widget.db:
--   sqlite3 src/main/assets/linpus_weather_widget.db < db/cities.sql
PRAGMA user_version = 5;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE LocalCityList (_id INTEGER PRIMARY KEY, cityid TEXT, cityname TEXT, country TEXT, adminarea TEXT, countrycode TEXT);
CREATE TABLE RecentCityList (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid TEXT, cityname TEXT, countrycode TEXT);
CREATE TABLE WeatherInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, cityid TEXT, cityname TEXT, country TEXT, latitude TEXT, longitude TEXT, todayweathertext TEXT, todaytemp TEXT, todaytempc TEXT, todaysunrise TEXT, todaysunset TEXT, humidity TEXT, realfeel TEXT, windspeed TEXT, uvindex TEXT, presunit TEXT, precunit TEXT, distunit TEXT, speedunit TEXT, obsdate TEXT, obsdaylight TEXT, cloudcover TEXT, moonphase TEXT, rainamount TEXT, currentgmtoffset TEXT, jogging TEXT, biking TEXT, dogwalking TEXT, sailing TEXT, kiteflying TEXT, beachgoing TEXT, outdoorconcert TEXT, golf TEXT, tennis TEXT, barbeque TEXT, grassgrowing TEXT, skating TEXT, stargazing TEXT, hiking TEXT, lawnmowing TEXT, skiing TEXT, running TEXT, fishing TEXT, flu TEXT, asthma TEXT, cold TEXT, arthritisdaytime TEXT, arthritisnighttime TEXT, firstday TEXT, firsthightemp TEXT, firstlowtemp TEXT, firsthightempc TEXT, firstlowtempc TEXT, firstweathericonpath TEXT, firstweatherurl TEXT, firstweathertext TEXT, secondday TEXT, secondhightemp TEXT, secondlowtemp TEXT, secondhightempc TEXT, secondlowtempc TEXT, secondweathericonpath TEXT, secondweatherurl TEXT, secondweathertext TEXT, thirdday TEXT, thirdhightemp TEXT, thirdlowtemp TEXT, thirdhightempc TEXT, thirdlowtempc TEXT, thirdweathericonpath TEXT, thirdweatherurl TEXT, thirdweathertext TEXT, forthday TEXT, forthhightemp TEXT, forthlowtemp TEXT, forthhightempc TEXT, forthlowtempc TEXT, forthweathericonpath TEXT, forthweatherurl TEXT, forthweathertext TEXT, fifthday TEXT, fifthhightemp TEXT, fifthlowtemp TEXT, fifthhightempc TEXT, fifthlowtempc TEXT, fifthweathericonpath TEXT, fifthweatherurl TEXT, fifthweathertext TEXT, todayweathericonpath TEXT, todayweatherurl TEXT, mosquito TEXT, migraine TEXT, sinus TEXT, travel TEXT, outdoor TEXT, indooractivity TEXT, frizz TEXT, updatetime TEXT);
CREATE TABLE LocalCityName (_id INTEGER PRIMARY KEY, cityid TEXT, cityname1 TEXT, cityname2 TEXT, cityname3 TEXT, cityname4 TEXT, cityname5 TEXT, cityname6 TEXT, cityname7 TEXT, cityname8 TEXT, cityname9 TEXT, cityname10 TEXT, cityname11 TEXT, cityname12 TEXT, cityname13 TEXT, cityname14 TEXT, cityname15 TEXT, cityname17 TEXT, cityname18 TEXT, cityname19 TEXT, cityname20 TEXT, cityname21 TEXT, cityname22 TEXT, cityname23 TEXT, cityname24 TEXT, cityname25 TEXT, cityname26 TEXT, cityname27 TEXT, cityname28 TEXT, cityname29 TEXT, cityname30 TEXT, cityname31 TEXT, cityname32 TEXT, cityname33 TEXT, cityname34 TEXT);
CREATE TABLE LocalCountry (_id INTEGER PRIMARY KEY, cityid TEXT, country1 TEXT, country2 TEXT, country3 TEXT, country4 TEXT, country5 TEXT, country6 TEXT, country7 TEXT, country8 TEXT, country9 TEXT, country10 TEXT, country11 TEXT, country12 TEXT, country13 TEXT, country14 TEXT, country15 TEXT, country17 TEXT, country18 TEXT, country19 TEXT, country20 TEXT, country21 TEXT, country22 TEXT, country23 TEXT, country24 TEXT, country25 TEXT, country26 TEXT, country27 TEXT, country28 TEXT, country29 TEXT, country30 TEXT, country31 TEXT, country32 TEXT, country33 TEXT, country34 TEXT);
CREATE TABLE LocalAdminArea (_id INTEGER PRIMARY KEY, cityid TEXT, adminarea1 TEXT, adminarea2 TEXT, adminarea3 TEXT, adminarea4 TEXT, adminarea5 TEXT, adminarea6 TEXT, adminarea7 TEXT, adminarea8 TEXT, adminarea9 TEXT, adminarea10 TEXT, adminarea11 TEXT, adminarea12 TEXT, adminarea13 TEXT, adminarea14 TEXT, adminarea15 TEXT, adminarea17 TEXT, adminarea18 TEXT, adminarea19 TEXT, adminarea20 TEXT, adminarea21 TEXT, adminarea22 TEXT, adminarea23 TEXT, adminarea24 TEXT, adminarea25 TEXT, adminarea26 TEXT, adminarea27 TEXT, adminarea28 TEXT, adminarea29 TEXT, adminarea30 TEXT, adminarea31 TEXT, adminarea32 TEXT, adminarea33 TEXT, adminarea34 TEXT);
INSERT INTO LocalCityList VALUES
(1, 'cityId:3001', 'New York', 'United States', 'New York', 'US'),
(2, 'cityId:3002', 'Los Angeles', 'United States', 'California', 'US'),
(3, 'cityId:3003', 'Chicago', 'United States', 'Illinois', 'US'),
(4, 'cityId:3004', 'Houston', 'United States', 'Texas', 'US'),
(5, 'cityId:3005', 'Seattle', 'United States', 'Washington', 'US'),
(6, 'cityId:3006', 'Washington', 'United States', 'District of Columbia', 'US'),
(7, 'cityId:3007', 'San Francisco', 'United States', 'California', 'US'),
(8, 'cityId:3008', 'Miami', 'United States', 'Florida', 'US'),
(9, 'cityId:3009', 'Boston', 'United States', 'Massachusetts', 'US'),
(10, 'cityId:3010', 'Denver', 'United States', 'Colorado', 'US'),
(11, 'cityId:3011', 'Toronto', 'Canada', 'Ontario', 'CA'),
(12, 'cityId:3012', 'Montreal', 'Canada', 'Quebec', 'CA'),
(13, 'cityId:3013', 'Quebec', 'Canada', 'Quebec', 'CA'),
(14, 'cityId:3014', 'Vancouver', 'Canada', 'British Columbia', 'CA'),
(15, 'cityId:3015', 'Victoria', 'Canada', 'British Columbia', 'CA'),
(16, 'cityId:3016', 'Calgary', 'Canada', 'Alberta', 'CA'),
(17, 'cityId:3017', 'London', 'United Kingdom', 'England', 'GB'),
(18, 'cityId:3018', 'Manchester', 'United Kingdom', 'England', 'GB'),
(19, 'cityId:3019', 'Edinburgh', 'United Kingdom', 'Scotland', 'GB'),
(20, 'cityId:3020', 'Paris', 'France', 'Ile-de-France', 'FR'),
(21, 'cityId:3021', 'Lyon', 'France', 'Auvergne-Rhone-Alpes', 'FR'),
(22, 'cityId:3022', 'Marseille', 'France', 'Provence-Alpes-Cote d''Azur', 'FR'),
(23, 'cityId:3023', 'Berlin', 'Germany', 'Berlin', 'DE'),
(24, 'cityId:3024', 'Munich', 'Germany', 'Bavaria', 'DE'),
(25, 'cityId:3025', 'Hamburg', 'Germany', 'Hamburg', 'DE'),
(26, 'cityId:3026', 'Cologne', 'Germany', 'North Rhine-Westphalia', 'DE'),
(27, 'cityId:3027', 'Vienna', 'Austria', 'Vienna', 'AT'),
(28, 'cityId:3028', 'Zurich', 'Switzerland', 'Zurich', 'CH'),
(29, 'cityId:3029', 'Geneva', 'Switzerland', 'Geneva', 'CH'),
(30, 'cityId:3030', 'Rome', 'Italy', 'Lazio', 'IT'),
(31, 'cityId:3031', 'Milan', 'Italy', 'Lombardy', 'IT'),
(32, 'cityId:3032', 'Madrid', 'Spain', 'Madrid', 'ES'),
(33, 'cityId:3033', 'Barcelona', 'Spain', 'Catalonia', 'ES'),
(34, 'cityId:3034', 'Lisbon', 'Portugal', 'Lisbon', 'PT'),
(35, 'cityId:3035', 'Amsterdam', 'Netherlands', 'North Holland', 'NL'),
(36, 'cityId:3036', 'Brussels', 'Belgium', 'Brussels', 'BE'),
(37, 'cityId:3037', 'Copenhagen', 'Denmark', 'Capital Region', 'DK'),
(38, 'cityId:3038', 'Stockholm', 'Sweden', 'Stockholm', 'SE'),
(39, 'cityId:3039', 'Oslo', 'Norway', 'Oslo', 'NO'),
(40, 'cityId:3040', 'Tokyo', 'Japan', 'Tokyo', 'JP'),
(41, 'cityId:3041', 'Sydney', 'Australia', 'New South Wales', 'AU'),
(42, 'cityId:3042', 'Melbourne', 'Australia', 'Victoria', 'AU'),
(43, 'cityId:3043', 'Beijing', 'China', 'Beijing', 'CN'),
(44, 'cityId:3044', 'Mexico City', 'Mexico', 'Mexico City', 'MX'),
(45, 'cityId:3045', 'Buenos Aires', 'Argentina', 'Buenos Aires', 'AR'),
(46, 'cityId:3046', 'Cairo', 'Egypt', 'Cairo', 'EG'),
(47, 'cityId:3047', 'Moscow', 'Russia', 'Moscow', 'RU');
-- every language repeats the base names; French (3) and German (9) differ where written so below
INSERT INTO LocalCityName SELECT _id, cityid, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname, cityname FROM LocalCityList;
INSERT INTO LocalCountry SELECT _id, cityid, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country, country FROM LocalCityList;
INSERT INTO LocalAdminArea SELECT _id, cityid, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea, adminarea FROM LocalCityList;
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3001';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3001';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3002';
UPDATE LocalAdminArea SET adminarea3 = 'Californie' WHERE cityid = 'cityId:3002';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3002';
UPDATE LocalAdminArea SET adminarea9 = 'Kalifornien' WHERE cityid = 'cityId:3002';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3003';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3003';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3004';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3004';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3005';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3005';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3006';
UPDATE LocalAdminArea SET adminarea3 = 'District de Columbia' WHERE cityid = 'cityId:3006';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3006';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3007';
UPDATE LocalAdminArea SET adminarea3 = 'Californie' WHERE cityid = 'cityId:3007';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3007';
UPDATE LocalAdminArea SET adminarea9 = 'Kalifornien' WHERE cityid = 'cityId:3007';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3008';
UPDATE LocalAdminArea SET adminarea3 = 'Floride' WHERE cityid = 'cityId:3008';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3008';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3009';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3009';
UPDATE LocalCountry SET country3 = 'États-Unis' WHERE cityid = 'cityId:3010';
UPDATE LocalCountry SET country9 = 'Vereinigte Staaten' WHERE cityid = 'cityId:3010';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3011';
UPDATE LocalCityName SET cityname3 = 'Montréal' WHERE cityid = 'cityId:3012';
UPDATE LocalAdminArea SET adminarea3 = 'Québec' WHERE cityid = 'cityId:3012';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3012';
UPDATE LocalCityName SET cityname3 = 'Québec' WHERE cityid = 'cityId:3013';
UPDATE LocalAdminArea SET adminarea3 = 'Québec' WHERE cityid = 'cityId:3013';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3013';
UPDATE LocalAdminArea SET adminarea3 = 'Colombie-Britannique' WHERE cityid = 'cityId:3014';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3014';
UPDATE LocalAdminArea SET adminarea9 = 'Britisch-Kolumbien' WHERE cityid = 'cityId:3014';
UPDATE LocalAdminArea SET adminarea3 = 'Colombie-Britannique' WHERE cityid = 'cityId:3015';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3015';
UPDATE LocalAdminArea SET adminarea9 = 'Britisch-Kolumbien' WHERE cityid = 'cityId:3015';
UPDATE LocalCountry SET country9 = 'Kanada' WHERE cityid = 'cityId:3016';
UPDATE LocalCityName SET cityname3 = 'Londres' WHERE cityid = 'cityId:3017';
UPDATE LocalCountry SET country3 = 'Royaume-Uni' WHERE cityid = 'cityId:3017';
UPDATE LocalAdminArea SET adminarea3 = 'Angleterre' WHERE cityid = 'cityId:3017';
UPDATE LocalCountry SET country9 = 'Vereinigtes Königreich' WHERE cityid = 'cityId:3017';
UPDATE LocalCountry SET country3 = 'Royaume-Uni' WHERE cityid = 'cityId:3018';
UPDATE LocalAdminArea SET adminarea3 = 'Angleterre' WHERE cityid = 'cityId:3018';
UPDATE LocalCountry SET country9 = 'Vereinigtes Königreich' WHERE cityid = 'cityId:3018';
UPDATE LocalCityName SET cityname3 = 'Édimbourg' WHERE cityid = 'cityId:3019';
UPDATE LocalCountry SET country3 = 'Royaume-Uni' WHERE cityid = 'cityId:3019';
UPDATE LocalAdminArea SET adminarea3 = 'Écosse' WHERE cityid = 'cityId:3019';
UPDATE LocalCountry SET country9 = 'Vereinigtes Königreich' WHERE cityid = 'cityId:3019';
UPDATE LocalAdminArea SET adminarea9 = 'Schottland' WHERE cityid = 'cityId:3019';
UPDATE LocalAdminArea SET adminarea3 = 'Île-de-France' WHERE cityid = 'cityId:3020';
UPDATE LocalCountry SET country9 = 'Frankreich' WHERE cityid = 'cityId:3020';
UPDATE LocalAdminArea SET adminarea3 = 'Auvergne-Rhône-Alpes' WHERE cityid = 'cityId:3021';
UPDATE LocalCountry SET country9 = 'Frankreich' WHERE cityid = 'cityId:3021';
UPDATE LocalAdminArea SET adminarea3 = 'Provence-Alpes-Côte d''Azur' WHERE cityid = 'cityId:3022';
UPDATE LocalCountry SET country9 = 'Frankreich' WHERE cityid = 'cityId:3022';
UPDATE LocalCountry SET country3 = 'Allemagne' WHERE cityid = 'cityId:3023';
UPDATE LocalCountry SET country9 = 'Deutschland' WHERE cityid = 'cityId:3023';
UPDATE LocalCountry SET country3 = 'Allemagne' WHERE cityid = 'cityId:3024';
UPDATE LocalAdminArea SET adminarea3 = 'Bavière' WHERE cityid = 'cityId:3024';
UPDATE LocalCityName SET cityname9 = 'München' WHERE cityid = 'cityId:3024';
UPDATE LocalCountry SET country9 = 'Deutschland' WHERE cityid = 'cityId:3024';
UPDATE LocalAdminArea SET adminarea9 = 'Bayern' WHERE cityid = 'cityId:3024';
UPDATE LocalCityName SET cityname3 = 'Hambourg' WHERE cityid = 'cityId:3025';
UPDATE LocalCountry SET country3 = 'Allemagne' WHERE cityid = 'cityId:3025';
UPDATE LocalAdminArea SET adminarea3 = 'Hambourg' WHERE cityid = 'cityId:3025';
UPDATE LocalCountry SET country9 = 'Deutschland' WHERE cityid = 'cityId:3025';
UPDATE LocalCountry SET country3 = 'Allemagne' WHERE cityid = 'cityId:3026';
UPDATE LocalAdminArea SET adminarea3 = 'Rhénanie-du-Nord-Westphalie' WHERE cityid = 'cityId:3026';
UPDATE LocalCityName SET cityname9 = 'Köln' WHERE cityid = 'cityId:3026';
UPDATE LocalCountry SET country9 = 'Deutschland' WHERE cityid = 'cityId:3026';
UPDATE LocalAdminArea SET adminarea9 = 'Nordrhein-Westfalen' WHERE cityid = 'cityId:3026';
UPDATE LocalCityName SET cityname3 = 'Vienne' WHERE cityid = 'cityId:3027';
UPDATE LocalCountry SET country3 = 'Autriche' WHERE cityid = 'cityId:3027';
UPDATE LocalAdminArea SET adminarea3 = 'Vienne' WHERE cityid = 'cityId:3027';
UPDATE LocalCityName SET cityname9 = 'Wien' WHERE cityid = 'cityId:3027';
UPDATE LocalCountry SET country9 = 'Österreich' WHERE cityid = 'cityId:3027';
UPDATE LocalAdminArea SET adminarea9 = 'Wien' WHERE cityid = 'cityId:3027';
UPDATE LocalCountry SET country3 = 'Suisse' WHERE cityid = 'cityId:3028';
UPDATE LocalCityName SET cityname9 = 'Zürich' WHERE cityid = 'cityId:3028';
UPDATE LocalCountry SET country9 = 'Schweiz' WHERE cityid = 'cityId:3028';
UPDATE LocalAdminArea SET adminarea9 = 'Zürich' WHERE cityid = 'cityId:3028';
UPDATE LocalCityName SET cityname3 = 'Genève' WHERE cityid = 'cityId:3029';
UPDATE LocalCountry SET country3 = 'Suisse' WHERE cityid = 'cityId:3029';
UPDATE LocalAdminArea SET adminarea3 = 'Genève' WHERE cityid = 'cityId:3029';
UPDATE LocalCityName SET cityname9 = 'Genf' WHERE cityid = 'cityId:3029';
UPDATE LocalCountry SET country9 = 'Schweiz' WHERE cityid = 'cityId:3029';
UPDATE LocalAdminArea SET adminarea9 = 'Genf' WHERE cityid = 'cityId:3029';
UPDATE LocalCountry SET country3 = 'Italie' WHERE cityid = 'cityId:3030';
UPDATE LocalAdminArea SET adminarea3 = 'Latium' WHERE cityid = 'cityId:3030';
UPDATE LocalCityName SET cityname9 = 'Rom' WHERE cityid = 'cityId:3030';
UPDATE LocalCountry SET country9 = 'Italien' WHERE cityid = 'cityId:3030';
UPDATE LocalAdminArea SET adminarea9 = 'Latium' WHERE cityid = 'cityId:3030';
UPDATE LocalCountry SET country3 = 'Italie' WHERE cityid = 'cityId:3031';
UPDATE LocalAdminArea SET adminarea3 = 'Lombardie' WHERE cityid = 'cityId:3031';
UPDATE LocalCityName SET cityname9 = 'Mailand' WHERE cityid = 'cityId:3031';
UPDATE LocalCountry SET country9 = 'Italien' WHERE cityid = 'cityId:3031';
UPDATE LocalAdminArea SET adminarea9 = 'Lombardei' WHERE cityid = 'cityId:3031';
UPDATE LocalCountry SET country3 = 'Espagne' WHERE cityid = 'cityId:3032';
UPDATE LocalCountry SET country9 = 'Spanien' WHERE cityid = 'cityId:3032';
UPDATE LocalCityName SET cityname3 = 'Barcelone' WHERE cityid = 'cityId:3033';
UPDATE LocalCountry SET country3 = 'Espagne' WHERE cityid = 'cityId:3033';
UPDATE LocalAdminArea SET adminarea3 = 'Catalogne' WHERE cityid = 'cityId:3033';
UPDATE LocalCountry SET country9 = 'Spanien' WHERE cityid = 'cityId:3033';
UPDATE LocalAdminArea SET adminarea9 = 'Katalonien' WHERE cityid = 'cityId:3033';
UPDATE LocalCityName SET cityname3 = 'Lisbonne' WHERE cityid = 'cityId:3034';
UPDATE LocalAdminArea SET adminarea3 = 'Lisbonne' WHERE cityid = 'cityId:3034';
UPDATE LocalCityName SET cityname9 = 'Lissabon' WHERE cityid = 'cityId:3034';
UPDATE LocalAdminArea SET adminarea9 = 'Lissabon' WHERE cityid = 'cityId:3034';
UPDATE LocalCountry SET country3 = 'Pays-Bas' WHERE cityid = 'cityId:3035';
UPDATE LocalAdminArea SET adminarea3 = 'Hollande-Septentrionale' WHERE cityid = 'cityId:3035';
UPDATE LocalCountry SET country9 = 'Niederlande' WHERE cityid = 'cityId:3035';
UPDATE LocalAdminArea SET adminarea9 = 'Nordholland' WHERE cityid = 'cityId:3035';
UPDATE LocalCityName SET cityname3 = 'Bruxelles' WHERE cityid = 'cityId:3036';
UPDATE LocalCountry SET country3 = 'Belgique' WHERE cityid = 'cityId:3036';
UPDATE LocalAdminArea SET adminarea3 = 'Bruxelles' WHERE cityid = 'cityId:3036';
UPDATE LocalCityName SET cityname9 = 'Brüssel' WHERE cityid = 'cityId:3036';
UPDATE LocalCountry SET country9 = 'Belgien' WHERE cityid = 'cityId:3036';
UPDATE LocalAdminArea SET adminarea9 = 'Brüssel' WHERE cityid = 'cityId:3036';
UPDATE LocalCityName SET cityname3 = 'Copenhague' WHERE cityid = 'cityId:3037';
UPDATE LocalCountry SET country3 = 'Danemark' WHERE cityid = 'cityId:3037';
UPDATE LocalAdminArea SET adminarea3 = 'Région capitale' WHERE cityid = 'cityId:3037';
UPDATE LocalCityName SET cityname9 = 'Kopenhagen' WHERE cityid = 'cityId:3037';
UPDATE LocalCountry SET country9 = 'Dänemark' WHERE cityid = 'cityId:3037';
UPDATE LocalAdminArea SET adminarea9 = 'Hauptstadtregion' WHERE cityid = 'cityId:3037';
UPDATE LocalCountry SET country3 = 'Suède' WHERE cityid = 'cityId:3038';
UPDATE LocalCountry SET country9 = 'Schweden' WHERE cityid = 'cityId:3038';
UPDATE LocalCountry SET country3 = 'Norvège' WHERE cityid = 'cityId:3039';
UPDATE LocalCountry SET country9 = 'Norwegen' WHERE cityid = 'cityId:3039';
UPDATE LocalCountry SET country3 = 'Japon' WHERE cityid = 'cityId:3040';
UPDATE LocalCityName SET cityname9 = 'Tokio' WHERE cityid = 'cityId:3040';
UPDATE LocalAdminArea SET adminarea9 = 'Tokio' WHERE cityid = 'cityId:3040';
UPDATE LocalCountry SET country3 = 'Australie' WHERE cityid = 'cityId:3041';
UPDATE LocalAdminArea SET adminarea3 = 'Nouvelle-Galles du Sud' WHERE cityid = 'cityId:3041';
UPDATE LocalCountry SET country9 = 'Australien' WHERE cityid = 'cityId:3041';
UPDATE LocalAdminArea SET adminarea9 = 'Neusüdwales' WHERE cityid = 'cityId:3041';
UPDATE LocalCountry SET country3 = 'Australie' WHERE cityid = 'cityId:3042';
UPDATE LocalCountry SET country9 = 'Australien' WHERE cityid = 'cityId:3042';
UPDATE LocalCityName SET cityname3 = 'Pékin' WHERE cityid = 'cityId:3043';
UPDATE LocalCountry SET country3 = 'Chine' WHERE cityid = 'cityId:3043';
UPDATE LocalAdminArea SET adminarea3 = 'Pékin' WHERE cityid = 'cityId:3043';
UPDATE LocalCityName SET cityname9 = 'Peking' WHERE cityid = 'cityId:3043';
UPDATE LocalAdminArea SET adminarea9 = 'Peking' WHERE cityid = 'cityId:3043';
UPDATE LocalCityName SET cityname3 = 'Mexico' WHERE cityid = 'cityId:3044';
UPDATE LocalCountry SET country3 = 'Mexique' WHERE cityid = 'cityId:3044';
UPDATE LocalAdminArea SET adminarea3 = 'Mexico' WHERE cityid = 'cityId:3044';
UPDATE LocalCityName SET cityname9 = 'Mexiko-Stadt' WHERE cityid = 'cityId:3044';
UPDATE LocalCountry SET country9 = 'Mexiko' WHERE cityid = 'cityId:3044';
UPDATE LocalAdminArea SET adminarea9 = 'Mexiko-Stadt' WHERE cityid = 'cityId:3044';
UPDATE LocalCountry SET country3 = 'Argentine' WHERE cityid = 'cityId:3045';
UPDATE LocalCountry SET country9 = 'Argentinien' WHERE cityid = 'cityId:3045';
UPDATE LocalCityName SET cityname3 = 'Le Caire' WHERE cityid = 'cityId:3046';
UPDATE LocalCountry SET country3 = 'Égypte' WHERE cityid = 'cityId:3046';
UPDATE LocalAdminArea SET adminarea3 = 'Le Caire' WHERE cityid = 'cityId:3046';
UPDATE LocalCityName SET cityname9 = 'Kairo' WHERE cityid = 'cityId:3046';
UPDATE LocalCountry SET country9 = 'Ägypten' WHERE cityid = 'cityId:3046';
UPDATE LocalAdminArea SET adminarea9 = 'Kairo' WHERE cityid = 'cityId:3046';
UPDATE LocalCityName SET cityname3 = 'Moscou' WHERE cityid = 'cityId:3047';
UPDATE LocalCountry SET country3 = 'Russie' WHERE cityid = 'cityId:3047';
UPDATE LocalAdminArea SET adminarea3 = 'Moscou' WHERE cityid = 'cityId:3047';
UPDATE LocalCityName SET cityname9 = 'Moskau' WHERE cityid = 'cityId:3047';
UPDATE LocalCountry SET country9 = 'Russland' WHERE cityid = 'cityId:3047';
UPDATE LocalAdminArea SET adminarea9 = 'Moskau' WHERE cityid = 'cityId:3047';
-- WeatherDBHepler recopies this asset whenever the installed file is under 5307392 bytes, so the
-- file keeps that size: the pages of a dropped filler table stay in it as free pages.
CREATE TABLE filler (b BLOB);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 1300) INSERT INTO filler SELECT zeroblob(4000) FROM n;
DROP TABLE filler;
