/*
 * The SIP and SIPS URI of RFC 3261 (section 25), with the telephone-subscriber of a user part in the tel URI
 * form of RFC 3966, one token a character. SipUriValidator parses a URI's whole string form from start and
 * takes a syntax error as "not a SIP URI".
 */
grammar SipUri;

start : sip_uri EOF ;
sip_uri : ('s' | 'S') ('i' | 'I') ('p' | 'P') ('s' | 'S')? ':' userinfo? hostport uri_parameters headers? ;
tel_uri : ('t' | 'T') ('e' | 'E') ('l' | 'L') ':' telephone_subscriber ;
userinfo : ( user | telephone_subscriber ) ( ':' password )? '@' ;
user : ( unreserved | escaped | user_unreserved )+ ;
user_unreserved : '&' | '=' | '+' | '$' | ',' | ';' | '?' | '/' ;
password : ( unreserved | escaped | '&' | '=' | '+' | '$' | ',' )* ;
hostport : host ( ':' port )? ;
host : hostname | ipv4address | ipv6reference ;
hostname : ( domainlabel '.' )* toplabel '.'? ;
ipv4address : dec3 '.' dec3 '.' dec3 '.' dec3 ;
dec3 : digit digit? digit? ;
ipv6reference : '[' ipv6address ']' ;
ipv6address : hexpart ( ':' ipv4address )? ;
hexpart : hexseq | hexseq ':' ':' hexseq? | ':' ':' hexseq? ;
hexseq : hex4 ( ':' hex4 )* ;
hex4 : hexdig hexdig? hexdig? hexdig? ;
port : digit+ ;
uri_parameters : ( ';' uri_parameter )* ;
uri_parameter : transport_param | user_param | method_param | ttl_param | maddr_param | lr_param | other_param ;
transport_param : ('t' | 'T') ('r' | 'R') ('a' | 'A') ('n' | 'N') ('s' | 'S') ('p' | 'P') ('o' | 'O') ('r' | 'R') ('t' | 'T') '=' ( ('u' | 'U') ('d' | 'D') ('p' | 'P') | ('t' | 'T') ('c' | 'C') ('p' | 'P') | ('s' | 'S') ('c' | 'C') ('t' | 'T') ('p' | 'P') | ('t' | 'T') ('l' | 'L') ('s' | 'S') | other_transport ) ;
other_transport : token ;
user_param : ('u' | 'U') ('s' | 'S') ('e' | 'E') ('r' | 'R') '=' ( ('p' | 'P') ('h' | 'H') ('o' | 'O') ('n' | 'N') ('e' | 'E') | ('i' | 'I') ('p' | 'P') | other_user ) ;
other_user : token ;
method_param : ('m' | 'M') ('e' | 'E') ('t' | 'T') ('h' | 'H') ('o' | 'O') ('d' | 'D') '=' method ;
method : token ;
ttl_param : ('t' | 'T') ('t' | 'T') ('l' | 'L') '=' ttl ;
ttl : digit digit? digit? ;
maddr_param : ('m' | 'M') ('a' | 'A') ('d' | 'D') ('d' | 'D') ('r' | 'R') '=' host ;
lr_param : ('l' | 'L') ('r' | 'R') ;
other_param : pname ( '=' pvalue )? ;
pname : paramchar+ ;
paramchar : param_unreserved | unreserved | escaped ;
headers : '?' header ( '&' header )* ;
header : hname '=' hvalue ;
hname : ( hnv_unreserved | unreserved | escaped )+ ;
hvalue : ( hnv_unreserved | unreserved | escaped )* ;
hnv_unreserved : '[' | ']' | '/' | '?' | ':' | '+' | '$' ;
escaped : '%' hexdig hexdig ;
token : ( alphanum | '-' | '.' | '!' | '%' | '*' | '_' | '+' | '`' | '\'' | '~' )+ ;

telephone_subscriber : global_number | local_number ;
global_number : global_number_digits par* ;
local_number : local_number_digits par* context par* ;
global_number_digits : '+' phonedigit* digit phonedigit* ;
local_number_digits : phonedigit_hex* ( hexdig | '*' | '#' ) phonedigit_hex* ;
par : parameter | extension | isdn_subaddress ;
isdn_subaddress : ';' ('i' | 'I') ('s' | 'S') ('u' | 'U') ('b' | 'B') '=' uric+ ;
extension : ';' ('e' | 'E') ('x' | 'X') ('t' | 'T') '=' phonedigit+ ;
context : ';' ('p' | 'P') ('h' | 'H') ('o' | 'O') ('n' | 'N') ('e' | 'E') '-' ('c' | 'C') ('o' | 'O') ('n' | 'N') ('t' | 'T') ('e' | 'E') ('x' | 'X') ('t' | 'T') '=' descriptor ;
descriptor : domainname | global_number_digits ;
domainname : ( domainlabel '.' )* toplabel '.'? ;
domainlabel : alphanum | alphanum ( alphanum | '-' )* alphanum ;
toplabel : alpha | alpha ( alphanum | '-' )* alphanum ;
parameter : ';' pname ( '=' pvalue )? ;
phonedigit : digit | visual_separator ;
phonedigit_hex : hexdig | '*' | '#' | visual_separator ;
visual_separator : '-' | '.' | '(' | ')' ;
uric : reserved | unreserved | pct_encoded ;
reserved : ';' | '/' | '?' | ':' | '@' | '&' | '=' | '+' | '$' | ',' ;
unreserved : alphanum | mark ;
mark : '-' | '_' | '.' | '!' | '~' | '*' | '\'' | '(' | ')' ;
pct_encoded : '%' hexdig hexdig ;
pvalue : paramchar+ ;
param_unreserved : '[' | ']' | '/' | ':' | '&' | '+' | '$' ;
alphanum : alpha | digit ;
alpha : 'a' | 'b' | 'c' | 'd' | 'e' | 'f' | 'g' | 'h' | 'i' | 'j' | 'k' | 'l' | 'm' | 'n' | 'o' | 'p' | 'q' | 'r' | 's' | 't' | 'u' | 'v' | 'w' | 'x' | 'y' | 'z' | 'A' | 'B' | 'C' | 'D' | 'E' | 'F' | 'G' | 'H' | 'I' | 'J' | 'K' | 'L' | 'M' | 'N' | 'O' | 'P' | 'Q' | 'R' | 'S' | 'T' | 'U' | 'V' | 'W' | 'X' | 'Y' | 'Z' ;
digit : '0' | '1' | '2' | '3' | '4' | '5' | '6' | '7' | '8' | '9' ;
hexdig : digit | 'a' | 'b' | 'c' | 'd' | 'e' | 'f' | 'A' | 'B' | 'C' | 'D' | 'E' | 'F' ;

// Every character that no rule names is a token of its own that no rule accepts, so it fails the parse.
ANY : . ;
